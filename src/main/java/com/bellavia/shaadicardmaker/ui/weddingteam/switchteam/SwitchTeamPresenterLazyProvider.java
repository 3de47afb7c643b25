/*
 * Resolves the WeddingTeamPresenter from the Koin container of the given component and serves as
 * the initializer of a Kotlin Lazy. The qualifier picks the definition. The parameter supplier,
 * when given, provides the definition parameters Koin hands to that definition.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.switchteam;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class SwitchTeamPresenterLazyProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;

    final Qualifier qualifier;

    final Function0 parameters;

    public SwitchTeamPresenterLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = function0;
    }

    @Override
    public final WeddingTeamPresenter invoke() {
        // No result is kept here; each invoke resolves through Koin again, and the wrapping Lazy
        // holds the first value.
        return (WeddingTeamPresenter) org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(WeddingTeamPresenter.class), this.qualifier, this.parameters);
    }
}
