package lib.wednicely.matrimony.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lib.wednicely.utils.response.ResponseHandlerUtils;

/**
 * Singleton body with no dependencies. The scope and the parameters are checked for null but are
 * not used.
 */
final class AppUtilsDefinition extends Lambda<ResponseHandlerUtils> implements Function2<o.c.a.m.a, o.c.a.j.a, ResponseHandlerUtils> {
    public static final AppUtilsDefinition INSTANCE = new AppUtilsDefinition();

    AppUtilsDefinition() {
        super(2);
    }

    @Override
    public final ResponseHandlerUtils invoke(o.c.a.m.a scope, o.c.a.j.a it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ResponseHandlerUtils();
    }
}
