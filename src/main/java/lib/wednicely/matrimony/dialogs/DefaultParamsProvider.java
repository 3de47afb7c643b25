/*
 * Supplies an empty Koin parameter holder, used as the parameters function when the sheet's view
 * model is resolved, so the view model is created without definition parameters.
 */
package lib.wednicely.matrimony.dialogs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.parameter.DefinitionParametersKt;

import org.jetbrains.annotations.NotNull;

final class DefaultParamsProvider extends Lambda<DefinitionParameters> implements Function0<DefinitionParameters> {

  public static final DefaultParamsProvider INSTANCE =
    new DefaultParamsProvider();

  DefaultParamsProvider() {
    super(0);
  }

  @NotNull
  @Override
  public final DefinitionParameters invoke() {
    return DefinitionParametersKt.emptyParametersHolder();
  }
}
