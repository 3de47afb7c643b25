/*
 * Koin factory for AuthInterceptor: each request builds a new interceptor around the
 * PreferenceRepository resolved from the scope.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import lib.wednicely.matrimony.datastore.PreferenceRepository;

final class SessionManagerDefinition extends Lambda<AuthInterceptor> implements Function2<Scope, DefinitionParameters, AuthInterceptor> {
    public static final SessionManagerDefinition INSTANCE = new SessionManagerDefinition();

    SessionManagerDefinition() {
        super(2);
    }

    @Override
    public final AuthInterceptor invoke(Scope $this$factory, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // AppModuleDefinitions does not register PreferenceRepository; if no loaded module
        // provides it, this get throws, and so does every client and service resolution that
        // depends on it.
        return new AuthInterceptor((PreferenceRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(PreferenceRepository.class), null, null));
    }
}
