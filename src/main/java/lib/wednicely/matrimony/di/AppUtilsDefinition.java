/*
 * Koin builder for ResponseHandlerUtils, registered as a singleton, so its no-argument constructor
 * runs only on the first request in the root scope.
 */
package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import lib.wednicely.utils.resource.ResponseHandlerUtils;

final class AppUtilsDefinition extends Lambda<ResponseHandlerUtils> implements Function2<Scope, DefinitionParameters, ResponseHandlerUtils> {
    public static final AppUtilsDefinition INSTANCE = new AppUtilsDefinition();

    AppUtilsDefinition() {
        super(2);
    }

    @Override
    public final ResponseHandlerUtils invoke(Scope scope, DefinitionParameters it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ResponseHandlerUtils();
    }
}
