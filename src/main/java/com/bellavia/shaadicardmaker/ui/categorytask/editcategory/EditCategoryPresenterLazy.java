/*
 * Resolves the edit presenter from Koin when a Lazy first asks for it. invoke reaches Koin through
 * the ComponentCallbacks receiver and looks up EditCategoryPresenter by class with the stored
 * qualifier and parameter factory. The bottom sheet supplies ScopeParamsFactory, whose sheet and
 * repository values are built only when this lookup runs.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.editcategory;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.editcategory.presenter.EditCategoryPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class EditCategoryPresenterLazy extends Lambda implements Function0 {


    final ComponentCallbacks $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public EditCategoryPresenterLazy( ComponentCallbacks $receiver
            , Qualifier qualifier
            , Function0 parameters) {
        super(0);
        this.$this_inject = $receiver;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.$this_inject).get(Reflection.getOrCreateKotlinClass(EditCategoryPresenter.class), this.$qualifier, this.$parameters);
    }
}
