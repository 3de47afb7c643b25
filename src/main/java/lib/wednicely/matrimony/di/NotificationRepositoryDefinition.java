/*
 * Koin singleton builder for the RegistrationService Retrofit interface: it resolves an
 * OkHttpClient and wraps it in a Retrofit from NetworkModuleKt.createRetrofit.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.notification.data.RegistrationService;

import okhttp3.OkHttpClient;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class NotificationRepositoryDefinition extends Lambda<RegistrationService> implements Function2<Scope, DefinitionParameters, RegistrationService> {
    public static final NotificationRepositoryDefinition INSTANCE = new NotificationRepositoryDefinition();

    NotificationRepositoryDefinition() {
        super(2);
    }

    @Override
    public final RegistrationService invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The client comes from the factory definition, so it is built at this moment with its own
        // AuthInterceptor and Chucker interceptor, and this service keeps it for as long as the
        // singleton lives.
        return NetworkModuleKt.createRetrofit((OkHttpClient) scope.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null)).create(RegistrationService.class);
    }
}
