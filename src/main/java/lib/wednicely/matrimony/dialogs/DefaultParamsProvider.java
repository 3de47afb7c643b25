package lib.wednicely.matrimony.dialogs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import o.c.a.j.a;
import o.c.a.j.b;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state, so the single INSTANCE is shared by every sheet that needs the parameters
 * supplier.
 */
final class DefaultParamsProvider extends Lambda<a> implements Function0<a> {

  public static final DefaultParamsProvider INSTANCE =
    new DefaultParamsProvider();

  DefaultParamsProvider() {
    super(0);
  }

  @NotNull
  @Override
  public final a invoke() {
    return b.b();
  }
}
