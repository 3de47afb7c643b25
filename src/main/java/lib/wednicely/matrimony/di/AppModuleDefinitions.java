package lib.wednicely.matrimony.di;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.api.ChatApi;
import lib.wednicely.matrimony.basicinfo.BasicInfoService;
import lib.wednicely.matrimony.additionalinfo.AdditionalInfoService;
import lib.wednicely.matrimony.chat.data.ConnectionApi;
import lib.wednicely.matrimony.matrimonyRoot.master.MasterApi;
import lib.wednicely.matrimony.notification.data.RegistrationService;
import lib.wednicely.matrimony.oauth.OAuthService;
import lib.wednicely.matrimony.favourite.data.UserService;
import lib.wednicely.matrimony.profileapi.ProfileService;
import lib.wednicely.matrimony.profile.data.PhotoUploadApi;
import lib.wednicely.utils.response.ResponseHandlerUtils;

import m.c0;

import o.c.a.e.e_2;
import o.c.a.e.f_2;

/**
 * This is the module body passed to the builder in NetworkModuleKt. It registers one definition
 * per type, each with an empty qualifier list.
 */
final class AppModuleDefinitions extends Lambda implements Function1 {
    public static final AppModuleDefinitions INSTANCE = new AppModuleDefinitions();

    AppModuleDefinitions() {
        super(1);
    }

    // The interceptor and the HTTP client are factories; the utils and the Retrofit services are singletons.
    public final void defineDefinitions(o.c.a.i.a module) {
        // The receiver is the module being filled, and a null receiver throws.
        Intrinsics.checkNotNullParameter(module, "$this$module");
        SessionManagerDefinition sessionDefinition = SessionManagerDefinition.INSTANCE;
        o.c.a.e.d kind = o.c.a.e.d.a;
        o.c.a.m.c registry1 = module.b();
        f_2 options1 = o.c.a.i.a.e(module, false, false, 2, null);
        List qualifiers1 = CollectionsKt.emptyList();
        // AuthInterceptor is a factory, so each lookup builds a new interceptor with its own
        // PreferenceRepository lookup.
        o.c.a.m.c.g(registry1, new o.c.a.e.a<>(registry1, Reflection.getOrCreateKotlinClass(AuthInterceptor.class), null, sessionDefinition, e_2.Factory, qualifiers1, options1, null, null, 384, null), false, 2, null);

        HttpClientDefinition httpClientDefinition = HttpClientDefinition.INSTANCE;
        o.c.a.e.d kind2 = o.c.a.e.d.a;
        o.c.a.m.c registry2 = module.b();
        f_2 options2 = o.c.a.i.a.e(module, false, false, 2, null);
        List qualifiers2 = CollectionsKt.emptyList();
        // The HTTP client is a factory, so every resolution creates a new client with a new
        // AuthInterceptor. Each singleton service below keeps the client it received when it was
        // first built.
        o.c.a.m.c.g(registry2, new o.c.a.e.a<>(registry2, Reflection.getOrCreateKotlinClass(c0.class), null, httpClientDefinition, e_2.Factory, qualifiers2, options2, null, null, 384, null), false, 2, null);

        AppUtilsDefinition appUtilsDefinition = AppUtilsDefinition.INSTANCE;
        o.c.a.e.d kind3 = o.c.a.e.d.a;
        o.c.a.m.c registry3 = module.b();
        f_2 options3 = module.d(false, false);
        List qualifiers3 = CollectionsKt.emptyList();
        // ResponseHandlerUtils has no dependencies and is created once, on its first lookup.
        o.c.a.m.c.g(registry3, new o.c.a.e.a<>(registry3, Reflection.getOrCreateKotlinClass(ResponseHandlerUtils.class), null, appUtilsDefinition, e_2.Single, qualifiers3, options3, null, null, 384, null), false, 2, null);

        SearchRepositoryDefinition searchRepositoryDefinition = SearchRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind4 = o.c.a.e.d.a;
        o.c.a.m.c registry4 = module.b();
        f_2 options4 = module.d(false, false);
        List qualifiers4 = CollectionsKt.emptyList();
        // Each service singleton is built on its first lookup from a new Retrofit over a newly
        // made client. The same Retrofit settings apply to every service.
        o.c.a.m.c.g(registry4, new o.c.a.e.a<>(registry4, Reflection.getOrCreateKotlinClass(OAuthService.class), null, searchRepositoryDefinition, e_2.Single, qualifiers4, options4, null, null, 384, null), false, 2, null);

        NotificationRepositoryDefinition notificationRepositoryDefinition = NotificationRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind5 = o.c.a.e.d.a;
        o.c.a.m.c registry5 = module.b();
        f_2 options5 = module.d(false, false);
        List qualifiers5 = CollectionsKt.emptyList();
        o.c.a.m.c.g(registry5, new o.c.a.e.a<>(registry5, Reflection.getOrCreateKotlinClass(RegistrationService.class), null, notificationRepositoryDefinition, e_2.Single, qualifiers5, options5, null, null, 384, null), false, 2, null);

        FavouriteRepositoryDefinition favouriteRepositoryDefinition = FavouriteRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind6 = o.c.a.e.d.a;
        o.c.a.m.c registry6 = module.b();
        f_2 options6 = module.d(false, false);
        List qualifiers6 = CollectionsKt.emptyList();
        o.c.a.m.c.g(registry6, new o.c.a.e.a<>(registry6, Reflection.getOrCreateKotlinClass(UserService.class), null, favouriteRepositoryDefinition, e_2.Single, qualifiers6, options6, null, null, 384, null), false, 2, null);

        ShortlistRepositoryDefinition shortlistRepositoryDefinition = ShortlistRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind7 = o.c.a.e.d.a;
        o.c.a.m.c registry7 = module.b();
        f_2 options7 = module.d(false, false);
        List qualifiers7 = CollectionsKt.emptyList();
        // BasicInfoService is produced by ShortlistRepositoryDefinition. Services and their
        // definition classes pair up only as written in these calls.
        o.c.a.m.c.g(registry7, new o.c.a.e.a<>(registry7, Reflection.getOrCreateKotlinClass(BasicInfoService.class), null, shortlistRepositoryDefinition, e_2.Single, qualifiers7, options7, null, null, 384, null), false, 2, null);

        InterestRepositoryDefinition interestRepositoryDefinition = InterestRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind8 = o.c.a.e.d.a;
        o.c.a.m.c registry8 = module.b();
        f_2 options8 = module.d(false, false);
        List qualifiers8 = CollectionsKt.emptyList();
        // AdditionalInfoService is produced by InterestRepositoryDefinition.
        o.c.a.m.c.g(registry8, new o.c.a.e.a<>(registry8, Reflection.getOrCreateKotlinClass(AdditionalInfoService.class), null, interestRepositoryDefinition, e_2.Single, qualifiers8, options8, null, null, 384, null), false, 2, null);

        SettingsRepositoryDefinition settingsRepositoryDefinition = SettingsRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind9 = o.c.a.e.d.a;
        o.c.a.m.c registry9 = module.b();
        f_2 options9 = module.d(false, false);
        List qualifiers9 = CollectionsKt.emptyList();
        // ProfileService is produced by SettingsRepositoryDefinition.
        o.c.a.m.c.g(registry9, new o.c.a.e.a<>(registry9, Reflection.getOrCreateKotlinClass(ProfileService.class), null, settingsRepositoryDefinition, e_2.Single, qualifiers9, options9, null, null, 384, null), false, 2, null);

        ProfileRepositoryDefinition profileRepositoryDefinition = ProfileRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind10 = o.c.a.e.d.a;
        o.c.a.m.c registry10 = module.b();
        f_2 options10 = module.d(false, false);
        List qualifiers10 = CollectionsKt.emptyList();
        o.c.a.m.c.g(registry10, new o.c.a.e.a<>(registry10, Reflection.getOrCreateKotlinClass(PhotoUploadApi.class), null, profileRepositoryDefinition, e_2.Single, qualifiers10, options10, null, null, 384, null), false, 2, null);

        MessageRepositoryDefinition messageRepositoryDefinition = MessageRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind11 = o.c.a.e.d.a;
        o.c.a.m.c registry11 = module.b();
        f_2 options11 = module.d(false, false);
        List qualifiers11 = CollectionsKt.emptyList();
        o.c.a.m.c.g(registry11, new o.c.a.e.a<>(registry11, Reflection.getOrCreateKotlinClass(ConnectionApi.class), null, messageRepositoryDefinition, e_2.Single, qualifiers11, options11, null, null, 384, null), false, 2, null);

        RootNavigatorDefinition rootNavigatorDefinition = RootNavigatorDefinition.INSTANCE;
        o.c.a.e.d kind12 = o.c.a.e.d.a;
        o.c.a.m.c registry12 = module.b();
        f_2 options12 = module.d(false, false);
        List qualifiers12 = CollectionsKt.emptyList();
        // MasterApi is produced by RootNavigatorDefinition.
        o.c.a.m.c.g(registry12, new o.c.a.e.a<>(registry12, Reflection.getOrCreateKotlinClass(MasterApi.class), null, rootNavigatorDefinition, e_2.Single, qualifiers12, options12, null, null, 384, null), false, 2, null);

        ProposalRepositoryDefinition proposalRepositoryDefinition = ProposalRepositoryDefinition.INSTANCE;
        o.c.a.e.d kind13 = o.c.a.e.d.a;
        o.c.a.m.c registry13 = module.b();
        f_2 options13 = module.d(false, false);
        List qualifiers13 = CollectionsKt.emptyList();
        // ChatApi is produced by ProposalRepositoryDefinition.
        o.c.a.m.c.g(registry13, new o.c.a.e.a<>(registry13, Reflection.getOrCreateKotlinClass(ChatApi.class), null, proposalRepositoryDefinition, e_2.Single, qualifiers13, options13, null, null, 384, null), false, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be the module, and any other type throws ClassCastException.
        defineDefinitions((o.c.a.i.a) obj);
        return Unit.INSTANCE;
    }
}
