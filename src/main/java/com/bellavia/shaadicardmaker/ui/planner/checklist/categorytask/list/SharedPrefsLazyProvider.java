/*
 * Supplies the PreferenceStore on demand for kotlin.Lazy: each invoke fetches the Koin container
 * bound to the stored component and resolves PreferenceStore with the stored qualifier and
 * parameter supplier, either of which may be null.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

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

   public SharedPrefsLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.callbacks = componentCallbacks;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   public final Object invoke() {
      // Fails at first read, not at construction, if Koin has no PreferenceStore definition.
      return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks)
              .get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), this.qualifier, this.parameters);
   }
}
