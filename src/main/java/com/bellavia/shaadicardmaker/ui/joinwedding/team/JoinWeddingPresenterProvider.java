/*
 * Zero-argument function that fetches a JoinWeddingTeamUseCase from Koin when invoked. The bottom
 * sheet uses it as the initializer of a Lazy, so the use case is built on the first Join or
 * callback that needs it.
 */
package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.weddingteam.join.usecase.JoinWeddingTeamUseCase;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the join team use case from the Koin root scope.
public final class JoinWeddingPresenterProvider extends Lambda implements Function0 {

  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  /**
   * Passed on to Koin as the parameter definition; the sheet's lambda yields the sheet and its
   * team repository, so invoking this also resolves that repository.
   */
  final Function0 parameters;

  public JoinWeddingPresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(
            JoinWeddingTeamUseCase.class), this.qualifier, this.parameters);
  }
}
