package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy initializer for the TaskRepositoryImpl in taskRepository. It runs on first read, which
 * can come from building the update presenter's parameters.
 */
final class ChecklistPresenterProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public ChecklistPresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(TaskRepositoryImpl.class), this.qualifier, this.parameters);
    }
}
