/*
 * Koin singleton builder for the PhotoUploadApi Retrofit interface on top of an OkHttpClient
 * resolved from the root scope.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.profile.data.PhotoUploadApi;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ProfileRepositoryDefinition extends Lambda<PhotoUploadApi> implements Function2<Scope, DefinitionParameters, PhotoUploadApi> {
    public static final ProfileRepositoryDefinition INSTANCE = new ProfileRepositoryDefinition();

    ProfileRepositoryDefinition() {
        super(2);
    }

    @Override
    public final PhotoUploadApi invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Every request made through this proxy uses the base URL and converters fixed by
        // createRetrofit; a failure resolving OkHttpClient or its dependencies surfaces here as a
        // Koin exception.
        return NetworkModuleKt.createRetrofit((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null)).create(PhotoUploadApi.class);
    }
}
