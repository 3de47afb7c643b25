/*
 * Supplies an empty Koin parameter holder. LinkedInBottomSheet passes its one shared instance as
 * the parameters function when it lazily builds its PreferenceViewModel, so that view model is
 * created without definition parameters.
 */
package lib.wednicely.matrimony.getstarted.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.parameter.DefinitionParametersKt;

final class KoinDefaultProvider extends Lambda<DefinitionParameters> implements Function0<DefinitionParameters> {
    public static final KoinDefaultProvider INSTANCE = new KoinDefaultProvider();

    KoinDefaultProvider() {
        super(0);
    }

    @Override
    public final DefinitionParameters invoke() {
        return DefinitionParametersKt.emptyParametersHolder();
    }
}
