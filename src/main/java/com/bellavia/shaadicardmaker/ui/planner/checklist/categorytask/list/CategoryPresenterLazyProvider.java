/*
 * Supplies a CategoryListPresenter on demand for kotlin.Lazy: invoke looks up the Koin container
 * tied to the stored component and resolves the presenter with the stored qualifier and parameter
 * supplier. Nothing is resolved until the Lazy is first read.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter.CategoryListPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class CategoryPresenterLazyProvider extends Lambda implements Function0 {
   final ComponentCallbacks callbacks;
   final Qualifier qualifier;
   final Function0 parameters;

   public CategoryPresenterLazyProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
      // Arity 0 marks this as a function taking no arguments.
      super(0);
      this.callbacks = componentCallbacks;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   public final Object invoke() {
      return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks)
              .get(Reflection.getOrCreateKotlinClass(CategoryListPresenter.class), this.qualifier, this.parameters);
   }
}
