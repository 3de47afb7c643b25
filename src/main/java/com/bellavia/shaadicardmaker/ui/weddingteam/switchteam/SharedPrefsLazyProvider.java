/*
 * Resolves a PreferenceStore from the Koin container of the given component and serves as the
 * initializer of a Kotlin Lazy. Nothing is resolved until invoke runs. The qualifier and the
 * parameter supplier are handed unchanged to Koin's get.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.switchteam;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class SharedPrefsLazyProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;

    final Qualifier qualifier;

    final Function0 parameters;

    public SharedPrefsLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = function0;
    }

    @Override
    public final PreferenceStore invoke() {
        // No result is kept here; each invoke asks Koin again, and any caching comes from the Lazy
        // that wraps this.
        return (PreferenceStore) org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), this.qualifier, this.parameters);
    }
}
