/*
 * Resolves the editing repository from Koin when a Lazy first asks for it. invoke reaches Koin
 * through the ComponentCallbacks receiver and looks up EditCategoryRepositoryImpl by its Kotlin
 * class with the stored qualifier and parameter factory. The bottom sheet passes null for both, so
 * the unqualified definition is used with no parameters.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.editcategory;

import android.content.ComponentCallbacks;

import com.bellavia.shaadicardmaker.ui.editcategory.repository.EditCategoryRepositoryImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class EditCategoryModelLazy extends Lambda implements Function0 {


    final ComponentCallbacks $this_inject;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public EditCategoryModelLazy( ComponentCallbacks $receiver
            , Qualifier qualifier
            , Function0 parameters) {
        super(0);
        this.$this_inject = $receiver;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.$this_inject).get(Reflection.getOrCreateKotlinClass(EditCategoryRepositoryImpl.class), this.$qualifier, this.$parameters);
    }
}
