package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.weddingteam.join.repository.JoinWeddingTeamRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the join team repository from the Koin root scope.
public final class JoinTeamPresenterProvider extends Lambda implements Function0 {

  /**
   * The sheet passes null for both qualifier and parameters, so the unqualified repository
   * definition is resolved without arguments.
   */
  final ComponentCallbacks callbacks;
  final o.c.a.k.a qualifier;
  final Function0 parameters;

  public JoinTeamPresenterProvider(ComponentCallbacks callbacks, o.c.a.k.a qualifier, Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  /**
   * Runs on the first read of the owning Lazy; that read also happens while the use case
   * parameters are built.
   */
  @Override
  public final Object invoke() {
    ComponentCallbacks componentCallbacks = this.callbacks;
    return org.koin.android.a.a.a.a(componentCallbacks).e().j().g(Reflection.getOrCreateKotlinClass(
            JoinWeddingTeamRepository.class), this.qualifier, this.parameters);
  }
}
