/*
 * Koin singleton builder for the BasicInfoService Retrofit interface, using a freshly built
 * OkHttpClient from the scope.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.basicinfo.BasicInfoService;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ShortlistRepositoryDefinition extends Lambda<BasicInfoService> implements Function2<Scope, DefinitionParameters, BasicInfoService> {
    public static final ShortlistRepositoryDefinition INSTANCE = new ShortlistRepositoryDefinition();

    ShortlistRepositoryDefinition() {
        super(2);
    }

    @Override
    public final BasicInfoService invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast is needed because Scope.get returns Object here; the first BasicInfoService
        // request pays for building a client, a Gson and a Retrofit.
        return NetworkModuleKt.createRetrofit((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null)).create(BasicInfoService.class);
    }
}
