/*
 * Koin singleton builder for the UserService Retrofit interface: it resolves an OkHttpClient from
 * the scope and passes it to NetworkModuleKt.createRetrofit.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.favourite.data.UserService;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class FavouriteRepositoryDefinition extends Lambda<UserService> implements Function2<Scope, DefinitionParameters, UserService> {
    public static final FavouriteRepositoryDefinition INSTANCE = new FavouriteRepositoryDefinition();

    FavouriteRepositoryDefinition() {
        super(2);
    }

    @Override
    public final UserService invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Because OkHttpClient is a factory, this get builds a fresh client and AuthInterceptor
        // just for this service; if a needed definition is absent from the scope, get throws here.
        return NetworkModuleKt.createRetrofit((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null)).create(UserService.class);
    }
}
