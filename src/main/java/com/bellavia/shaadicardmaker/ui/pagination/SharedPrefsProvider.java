/*
 * Lazy initializer behind the fragment's prefs field. When it is first invoked, it asks the Koin
 * instance reached through the stored ComponentCallbacks for a PreferenceStore. It passes the
 * stored qualifier and parameter function unchanged, and the fragment supplies null for both, so
 * the unqualified definition is used with no parameters.
 */
package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class SharedPrefsProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public SharedPrefsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    /**
     * Returns Object because Function0 is used raw, so the fragment's getPrefs casts the value it
     * reads from the Lazy.
     */
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), this.qualifier, this.parameters);
    }
}
