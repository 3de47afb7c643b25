/*
 * Zero-argument function that fetches the PreferenceStore from Koin when invoked. The bottom sheet
 * runs it lazily and then reuses the store for tokens, names and event details.
 */
package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the shared preferences from the Koin root scope.
public final class SharedPrefsProvider extends Lambda implements Function0 {

  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  /**
   * Null from the sheet, so Koin gets no definition parameters for the store.
   */
  final Function0 parameters;

  public SharedPrefsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(
            PreferenceStore.class), this.qualifier, this.parameters);
  }
}
