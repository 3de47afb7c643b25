/*
 * A no-argument function that resolves PreferenceStore from the Koin container of the given
 * component. The sheet uses it lazily to read the access token and to store the admin name.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class UserNameSharedPrefsFactory extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    /**
     * Null in the sheet's use, so the store comes from its plain Koin definition.
     */
    final Function0 parameters;

    public UserNameSharedPrefsFactory(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), this.qualifier, this.parameters);
    }
}
