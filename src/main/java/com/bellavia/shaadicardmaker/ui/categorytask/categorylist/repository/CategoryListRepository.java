/*
 * Source of category lists for the presenter: each method starts a request and reports its outcome
 * through the given ApiCallback rather than returning it.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

public interface CategoryListRepository {

    void fetchCategoriesById(String accessToken,int id, ApiCallback<CategoryListResponse> presenterCallBack);
    void fetchCategories(String accessToken, ApiCallback<CategoryListResponse> presenterCallBack);

}
