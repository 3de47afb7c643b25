package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepositoryImpl;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy initializer for the DeleteRepositoryImpl in deleteRepository. It runs on first read, which can
 * come from building the delete presenter's parameters.
 */
final class TeamPresenterProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public TeamPresenterProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(DeleteRepositoryImpl.class), this.qualifier, this.parameters);
    }
}
