/*
 * Lazy initializer behind the fragment's taskUpdatePresenter. Invoking it resolves a TaskPresenter
 * from Koin through the stored ComponentCallbacks. The forwarded parameter function is
 * updateScopeProvider, which supplies the fragment and its TaskRepositoryImpl.
 */
package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class TaskUpdatePresenterProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public TaskUpdatePresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter.class), this.qualifier, this.parameters);
    }
}
