/*
 * Koin factory for OkHttpClient: each request resolves a new AuthInterceptor and the Context from
 * the scope and hands both to NetworkModuleKt.createOkHttpClient.
 */
package lib.wednicely.matrimony.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class HttpClientDefinition extends Lambda<OkHttpClient> implements Function2<Scope, DefinitionParameters, OkHttpClient> {
    public static final HttpClientDefinition INSTANCE = new HttpClientDefinition();

    HttpClientDefinition() {
        super(2);
    }

    @Override
    public final OkHttpClient invoke(Scope $this$factory, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // AppModuleDefinitions does not register Context, so another module loaded into the same
        // Koin application has to supply it, or this get throws.
        return NetworkModuleKt.createOkHttpClient((AuthInterceptor) $this$factory.get(Reflection.getOrCreateKotlinClass(AuthInterceptor.class), null, null), (Context) $this$factory.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
