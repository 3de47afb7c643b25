package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.profileapi.ProfileService;

import m.c0;

/**
 * Singleton body for ProfileService. It builds a new Retrofit over a newly resolved client.
 */
final class SettingsRepositoryDefinition extends Lambda<ProfileService> implements Function2<o.c.a.m.a, o.c.a.j.a, ProfileService> {
    public static final SettingsRepositoryDefinition INSTANCE = new SettingsRepositoryDefinition();

    SettingsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final ProfileService invoke(o.c.a.m.a scope, o.c.a.j.a it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The client is a factory, so this service does not share a client with the other
        // services.
        return NetworkModuleKt.createRetrofit((c0) scope.g(Reflection.getOrCreateKotlinClass(c0.class), null, null)).b(ProfileService.class);
    }
}
