/*
 * Resolves a WeddingTeamProviderImpl from the Koin container of the given component and serves as
 * the initializer of a Kotlin Lazy. The sheet's presenter receives this provider as one of its
 * definition parameters. The qualifier and parameter supplier are handed unchanged to Koin's get.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.switchteam;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProviderImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class TeamInfoPresenterLazyProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;

    final Qualifier qualifier;

    final Function0 parameters;

    public TeamInfoPresenterLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = function0;
    }

    @Override
    public final WeddingTeamProviderImpl invoke() {
        // No result is kept here; each invoke resolves through Koin again, and the wrapping Lazy
        // holds the first value.
        return (WeddingTeamProviderImpl) org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(WeddingTeamProviderImpl.class), this.qualifier, this.parameters);
    }
}
