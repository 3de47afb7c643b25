/*
 * A no-argument function that resolves UserNameRepositoryImpl from the Koin container of the given
 * Android component. The sheet wraps it in a Lazy, so the repository is looked up once, on first
 * use.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl;

import kotlin.jvm.functions.Function0;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class UserNameRepositoryFactory extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    /**
     * Null in the sheet's use, so the repository is resolved with no definition parameters and no
     * qualifier.
     */
    final Function0 parameters;

    public UserNameRepositoryFactory(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(UserNameRepositoryImpl.class), this.qualifier, this.parameters);
    }
}
