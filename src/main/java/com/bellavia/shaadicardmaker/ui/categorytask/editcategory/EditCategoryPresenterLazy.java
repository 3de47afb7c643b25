package com.bellavia.shaadicardmaker.ui.categorytask.editcategory;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.editcategory.presenter.EditCategoryPresenter;

import k.g0.c.Function0;
import k.g0.d.Lambda;
import k.g0.d.Reflection;
import o.c.a.k.Qualifier;

/**
 * Deferred Koin lookup of EditCategoryPresenter. Here the parameters supply the sheet and its
 * repository, so invoking it also resolves the repository.
 */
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
        ComponentCallbacks callbacks = this.$this_inject;
        Qualifier qualifier = this.$qualifier;
        Function0 parameters = this.$parameters;
        return org.koin.android.a.a.a.a(callbacks).e().j().g(Reflection.b(EditCategoryPresenter.class), qualifier, parameters);
    }
}
