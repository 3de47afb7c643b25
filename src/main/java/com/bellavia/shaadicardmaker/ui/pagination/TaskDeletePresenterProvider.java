/*
 * Lazy initializer behind the fragment's taskDeletePresenter. Invoking it resolves a
 * DeletePresenter from the Koin instance of the stored ComponentCallbacks. The parameter function
 * it forwards is the fragment's deleteScopeProvider, which supplies the fragment and its
 * DeleteRepositoryImpl as definition parameters.
 */
package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class TaskDeletePresenterProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public TaskDeletePresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenter.class), this.qualifier, this.parameters);
    }
}
