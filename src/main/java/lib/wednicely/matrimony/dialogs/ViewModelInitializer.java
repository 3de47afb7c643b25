package lib.wednicely.matrimony.dialogs;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.faq.UserProfileViewModel;

import o.c.a.k.a;

import org.jetbrains.annotations.NotNull;

/**
 * Function0 given to the lazy in CancellationBottomSheet. Each invoke resolves a
 * UserProfileViewModel for owner, passing the qualifier and parameters through unchanged.
 */
public final class ViewModelInitializer extends Lambda implements Function0 {

  final ViewModelStoreOwner owner;
  final a qualifier;
  final Function0 parameters;

  public ViewModelInitializer(
    ViewModelStoreOwner owner,
    a qualifier,
    Function0 parameters
  ) {
    super(0);
    this.owner = owner;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @NotNull
  @Override
  public final ViewModel invoke() {
    ViewModelStoreOwner owner = this.owner;
    a qualifier = this.qualifier;
    Function0 parameters = this.parameters;
    return org.koin.android.viewmodel.e.a.a.b(
      owner,
      Reflection.b(UserProfileViewModel.class),
      qualifier,
      parameters
    );
  }
}
