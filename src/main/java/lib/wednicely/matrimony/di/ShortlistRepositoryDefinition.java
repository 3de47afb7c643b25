package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.basicinfo.BasicInfoService;

import m.c0;

/**
 * Singleton body for BasicInfoService. It builds a new Retrofit over a newly resolved client.
 */
final class ShortlistRepositoryDefinition extends Lambda<BasicInfoService> implements Function2<o.c.a.m.a, o.c.a.j.a, BasicInfoService> {
    public static final ShortlistRepositoryDefinition INSTANCE = new ShortlistRepositoryDefinition();

    ShortlistRepositoryDefinition() {
        super(2);
    }

    @Override
    public final BasicInfoService invoke(o.c.a.m.a scope, o.c.a.j.a it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The client is a factory, so this service does not share a client with the other
        // services.
        return NetworkModuleKt.createRetrofit((c0) scope.g(Reflection.getOrCreateKotlinClass(c0.class), null, null)).b(BasicInfoService.class);
    }
}
