/*
 * Callbacks a screen implements to receive the loading state, error messages and the loaded detail
 * of a new category.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;

public interface AddCategoryView {
    void setLoading(boolean isLoading);

    void showError(String msg);

    void onCategoryDetailLoaded(NewCategoryDetailResponse response);
}
