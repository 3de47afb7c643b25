package com.bellavia.shaadicardmaker.ui.username.sheet;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepositoryImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy initializer for the sheet's UserNameRepositoryImpl. It resolves by class through Koin from
 * the given component.
 */
public final class UserNameRepositoryFactory extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final o.c.a.k.a qualifier;
    final Function0 parameters;

    public UserNameRepositoryFactory(ComponentCallbacks callbacks, o.c.a.k.a qualifier, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks callbacks = this.callbacks;
        o.c.a.k.a qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The sheet passes no qualifier or parameters, so the lookup uses only the class.
        return org.koin.android.a.a.a.a(callbacks).e().j().g(Reflection.b(UserNameRepositoryImpl.class), qualifier, parameters);
    }
}
