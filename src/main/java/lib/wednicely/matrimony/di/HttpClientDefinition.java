package lib.wednicely.matrimony.di;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import m.c0;

/**
 * Factory body. Every lookup builds a new client through createOkHttpClient, with a new
 * AuthInterceptor.
 */
final class HttpClientDefinition extends Lambda<c0> implements Function2<o.c.a.m.a, o.c.a.j.a, c0> {
    public static final HttpClientDefinition INSTANCE = new HttpClientDefinition();

    HttpClientDefinition() {
        super(2);
    }

    @Override
    public final c0 invoke(o.c.a.m.a $this$factory, o.c.a.j.a it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // This module does not register Context, so the scope has to supply it. Chucker needs that
        // Context.
        return NetworkModuleKt.createOkHttpClient((AuthInterceptor) $this$factory.g(Reflection.getOrCreateKotlinClass(AuthInterceptor.class), null, null), (Context) $this$factory.g(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
