/*
 * Receives a category update's outcome: loading toggled around the request, then either the server
 * response or an error text.
 */
package com.bellavia.shaadicardmaker.ui.editcategory.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;

public interface EditCategoryView{

    void setLoading(boolean isLoading);

    void showSuccess(NewCategoryDetailResponse response);

    void showError(String error);
}
