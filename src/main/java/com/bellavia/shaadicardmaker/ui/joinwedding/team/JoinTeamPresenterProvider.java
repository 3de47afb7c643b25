/*
 * Zero-argument function that, when invoked, asks the Koin container reached through the given
 * component for a JoinWeddingTeamRepository. The bottom sheet wraps it in a Lazy, so the lookup
 * runs on first use only.
 */
package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamRepository;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the join team repository from the Koin root scope.
public final class JoinTeamPresenterProvider extends Lambda implements Function0 {

  /**
   * Component whose Koin instance is used; the bottom sheet passes itself, since a fragment
   * implements ComponentCallbacks.
   */
  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  final Function0 parameters;

  public JoinTeamPresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    // Each call does a new lookup; keeping the result is left to the surrounding Lazy.
    return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(
            JoinWeddingTeamRepository.class), this.qualifier, this.parameters);
  }
}
