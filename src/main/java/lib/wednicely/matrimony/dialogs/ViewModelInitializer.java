/*
 * A Kotlin function object that, when invoked, resolves a UserProfileViewModel through Koin for
 * the given store owner, qualifier and parameters. CancellationBottomSheet wraps it in a lazy, so
 * this lookup runs on first use.
 */
package lib.wednicely.matrimony.dialogs;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.faq.UserProfileViewModel;

import org.koin.core.qualifier.Qualifier;

import org.jetbrains.annotations.NotNull;

public final class ViewModelInitializer extends Lambda implements Function0 {

  final ViewModelStoreOwner owner;
  final Qualifier qualifier;
  /**
   * A null qualifier selects the unqualified definition.
   */
  final Function0 parameters;

  public ViewModelInitializer(
    ViewModelStoreOwner owner,
    Qualifier qualifier,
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
    Qualifier qualifier = this.qualifier;
    Function0 parameters = this.parameters;
    // The view model lives in the owner's ViewModelStore, so later calls for the same owner get
    // the stored instance.
    return ViewModelStoreOwnerExtKt.getViewModel(owner, qualifier, null, Reflection.getOrCreateKotlinClass(UserProfileViewModel.class), parameters);
  }
}
