/*
 * Serves as the initializer for a Kotlin Lazy. When first invoked, it asks Koin for the
 * PreferenceViewModel in the owner's ViewModelStore, using the given qualifier and parameters
 * function, and creates it if needed. LinkedInBottomSheet passes itself as the owner, so the
 * instance is scoped to that sheet and reused by every getUserSession call.
 */
package lib.wednicely.matrimony.getstarted.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.datastore.PreferenceViewModel;

public final class UserSessionLazy extends Lambda implements Function0 {
    final ViewModelStoreOwner owner;
    final Function0 parameters;
    final Qualifier qualifier;

    public UserSessionLazy(ViewModelStoreOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final ViewModel invoke() {
        return ViewModelStoreOwnerExtKt.getViewModel(this.owner, this.qualifier, null, Reflection.getOrCreateKotlinClass(PreferenceViewModel.class), this.parameters);
    }
}
