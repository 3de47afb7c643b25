/*
 * Koin singleton builder for the ProfileService Retrofit interface, built on an OkHttpClient that
 * the scope resolves through its factory definition.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.profileapi.ProfileService;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class SettingsRepositoryDefinition extends Lambda<ProfileService> implements Function2<Scope, DefinitionParameters, ProfileService> {
    public static final SettingsRepositoryDefinition INSTANCE = new SettingsRepositoryDefinition();

    SettingsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final ProfileService invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The same path as the other service definitions: scope lookup, then createRetrofit with
        // that client, then Retrofit.create for ProfileService, whose proxy Koin then keeps.
        return NetworkModuleKt.createRetrofit((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null)).create(ProfileService.class);
    }
}
