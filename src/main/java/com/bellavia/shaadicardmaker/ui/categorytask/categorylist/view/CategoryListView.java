/*
 * Screen contract the category presenter drives: loading on and off, an error message, or the
 * loaded category response.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.view;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

public interface CategoryListView {

 void showError(String message);


   void setLoading(boolean isLoading);

    void showCategories(CategoryListResponse categoryListResponse);

}
