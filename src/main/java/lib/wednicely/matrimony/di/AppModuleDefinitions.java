/*
 * Builds the app's Koin module content: given a Module, it registers thirteen bean definitions in
 * the module's root scope. Each definition ties a Kotlin class to one of this package's stateless
 * Function2 objects that builds it. The HTTP client definition resolves an AuthInterceptor, and
 * each of the ten Retrofit service definitions resolves an OkHttpClient, so the registrations form
 * a chain that Koin walks only when a bean is first requested. NetworkModuleKt passes INSTANCE to
 * the Koin module builder, which calls invoke once, and invoke calls defineDefinitions.
 */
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
import lib.wednicely.utils.resource.ResponseHandlerUtils;

import okhttp3.OkHttpClient;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.module.ModuleKt;

final class AppModuleDefinitions extends Lambda implements Function1 {
    /**
     * Shared stateless instance; it has no fields, so running it again only repeats the
     * registrations.
     */
    public static final AppModuleDefinitions INSTANCE = new AppModuleDefinitions();

    /**
     * The Kotlin Lambda superclass records the arity, which is why the constructor passes 1 for
     * the single Module argument.
     */
    AppModuleDefinitions() {
        super(1);
    }

    // The interceptor and the HTTP client are factories; the utils and the Retrofit services are singletons.
    public final void defineDefinitions(Module module) {
        // The message uses the Kotlin receiver name; a null module fails here with a
        // NullPointerException before any definition is added.
        Intrinsics.checkNotNullParameter(module, "$this$module");
        SessionManagerDefinition sessionDefinition = SessionManagerDefinition.INSTANCE;
        // makeOptions(false, false) turns off both override and eager creation, so nothing is
        // built at start and a second unqualified registration of the same class in this module
        // would be rejected by addDefinition.
        Options options1 = module.makeOptions(false, false);
        List qualifiers1 = CollectionsKt.emptyList();
        // Kind.Factory means each get runs SessionManagerDefinition again, so every OkHttpClient
        // built below receives its own AuthInterceptor.
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(AuthInterceptor.class), null, sessionDefinition, Kind.Factory, qualifiers1, options1, new Properties()));

        HttpClientDefinition httpClientDefinition = HttpClientDefinition.INSTANCE;
        Options options2 = module.makeOptions(false, false);
        List qualifiers2 = CollectionsKt.emptyList();
        // Also a factory: each of the ten service singletons that asks for an OkHttpClient gets a
        // separate client, each with its own interceptors and connection pool.
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, httpClientDefinition, Kind.Factory, qualifiers2, options2, new Properties()));

        AppUtilsDefinition appUtilsDefinition = AppUtilsDefinition.INSTANCE;
        Options options3 = module.makeOptions(false, false);
        List qualifiers3 = CollectionsKt.emptyList();
        // ResponseHandlerUtils is the only singleton here that resolves nothing else from the
        // scope.
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(ResponseHandlerUtils.class), null, appUtilsDefinition, Kind.Single, qualifiers3, options3, new Properties()));

        SearchRepositoryDefinition searchRepositoryDefinition = SearchRepositoryDefinition.INSTANCE;
        Options options4 = module.makeOptions(false, false);
        List qualifiers4 = CollectionsKt.emptyList();
        // From here on every definition is a Retrofit service singleton: the first get builds a
        // Retrofit through createRetrofit and keeps the proxy, and later gets return that same
        // proxy.
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(OAuthService.class), null, searchRepositoryDefinition, Kind.Single, qualifiers4, options4, new Properties()));

        NotificationRepositoryDefinition notificationRepositoryDefinition = NotificationRepositoryDefinition.INSTANCE;
        Options options5 = module.makeOptions(false, false);
        List qualifiers5 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(RegistrationService.class), null, notificationRepositoryDefinition, Kind.Single, qualifiers5, options5, new Properties()));

        FavouriteRepositoryDefinition favouriteRepositoryDefinition = FavouriteRepositoryDefinition.INSTANCE;
        Options options6 = module.makeOptions(false, false);
        List qualifiers6 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(UserService.class), null, favouriteRepositoryDefinition, Kind.Single, qualifiers6, options6, new Properties()));

        ShortlistRepositoryDefinition shortlistRepositoryDefinition = ShortlistRepositoryDefinition.INSTANCE;
        Options options7 = module.makeOptions(false, false);
        List qualifiers7 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(BasicInfoService.class), null, shortlistRepositoryDefinition, Kind.Single, qualifiers7, options7, new Properties()));

        InterestRepositoryDefinition interestRepositoryDefinition = InterestRepositoryDefinition.INSTANCE;
        Options options8 = module.makeOptions(false, false);
        List qualifiers8 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(AdditionalInfoService.class), null, interestRepositoryDefinition, Kind.Single, qualifiers8, options8, new Properties()));

        SettingsRepositoryDefinition settingsRepositoryDefinition = SettingsRepositoryDefinition.INSTANCE;
        Options options9 = module.makeOptions(false, false);
        List qualifiers9 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(ProfileService.class), null, settingsRepositoryDefinition, Kind.Single, qualifiers9, options9, new Properties()));

        ProfileRepositoryDefinition profileRepositoryDefinition = ProfileRepositoryDefinition.INSTANCE;
        Options options10 = module.makeOptions(false, false);
        List qualifiers10 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(PhotoUploadApi.class), null, profileRepositoryDefinition, Kind.Single, qualifiers10, options10, new Properties()));

        MessageRepositoryDefinition messageRepositoryDefinition = MessageRepositoryDefinition.INSTANCE;
        Options options11 = module.makeOptions(false, false);
        List qualifiers11 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(ConnectionApi.class), null, messageRepositoryDefinition, Kind.Single, qualifiers11, options11, new Properties()));

        RootNavigatorDefinition rootNavigatorDefinition = RootNavigatorDefinition.INSTANCE;
        Options options12 = module.makeOptions(false, false);
        List qualifiers12 = CollectionsKt.emptyList();
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(MasterApi.class), null, rootNavigatorDefinition, Kind.Single, qualifiers12, options12, new Properties()));

        ProposalRepositoryDefinition proposalRepositoryDefinition = ProposalRepositoryDefinition.INSTANCE;
        Options options13 = module.makeOptions(false, false);
        List qualifiers13 = CollectionsKt.emptyList();
        // Registration order does not affect resolution, because Koin resolves dependencies at get
        // time; any service here resolves OkHttpClient, then AuthInterceptor, then
        // PreferenceRepository and Context.
        ModuleKt.addDefinition(module.getDefinitions(), new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(ChatApi.class), null, proposalRepositoryDefinition, Kind.Single, qualifiers13, options13, new Properties()));
    }

    @Override
    public Object invoke(Object obj) {
        // Koin's module builder calls this with the new Module; any other argument fails the cast
        // with ClassCastException, and Unit is returned to satisfy Function1.
        defineDefinitions((Module) obj);
        return Unit.INSTANCE;
    }
}
