/*
 * Zero-argument function that fetches a UserNameRepositoryImpl from Koin when invoked. The bottom
 * sheet runs it lazily, when the parameters for its user name presenter are built.
 */
package com.bellavia.shaadicardmaker.ui.joinwedding.team;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the user name repository from the Koin root scope.
public final class TeamMemberPresenterProvider extends Lambda implements Function0 {

  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  /**
   * Null from the sheet, so Koin gets no definition parameters for the repository.
   */
  final Function0 parameters;

  public TeamMemberPresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(
            UserNameRepositoryImpl.class), this.qualifier, this.parameters);
  }
}
