package lib.wednicely.matrimony.getstarted.ui;

import androidx.lifecycle.s0;
import androidx.lifecycle.z0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.wednicely.matrimony.datastore.PreferenceViewModel;

public final class UserSessionLazy extends Lambda implements Function0 {
    final z0 $owner;
    final Function0 $parameters;
    final o.c.a.k.a $qualifier;

    public UserSessionLazy(z0 owner, o.c.a.k.a qualifier, Function0 parameters) {
        super(0);
        this.$owner = owner;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final s0 invoke() {
        z0 owner = this.$owner;
        return org.koin.android.viewmodel.e.a.a.b(owner, Reflection.getOrCreateKotlinClass(PreferenceViewModel.class), this.$qualifier, this.$parameters);
    }
}
