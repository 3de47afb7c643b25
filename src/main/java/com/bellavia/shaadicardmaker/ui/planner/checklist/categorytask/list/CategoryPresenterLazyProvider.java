package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter.CategoryListPresenter;

import k.g0.c.Function0;
import k.g0.d.Lambda;
import k.g0.d.Reflection;
import o.c.a.k.Qualifier;

/**
 * Lazy initializer that looks up CategoryListPresenter in the Koin container of the given
 * component. The fragment supplies the parameters, which carry itself and the repository.
 */
public final class CategoryPresenterLazyProvider extends Lambda implements Function0 {
   final ComponentCallbacks $this_inject;
   final Qualifier $qualifier;
   final Function0 $parameters;

   public CategoryPresenterLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.$this_inject = componentCallbacks;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   /**
    * The parameters function is passed on unevaluated. It runs during the lookup, which resolves
    * the repository at that point.
    */
   public final Object invoke() {
      ComponentCallbacks componentCallbacks = this.$this_inject;
      Qualifier qualifier = this.$qualifier;
      Function0 parameters = this.$parameters;
      return org.koin.android.a.a.a.a(componentCallbacks).e().j()
              .g(Reflection.b(CategoryListPresenter.class), qualifier, parameters);
   }
}
