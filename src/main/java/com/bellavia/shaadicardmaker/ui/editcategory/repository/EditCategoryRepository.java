/*
 * Declares the data-layer call for updating a category; the result arrives asynchronously through
 * the ApiCallback instead of as a return value.
 */
package com.bellavia.shaadicardmaker.ui.editcategory.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;

public interface EditCategoryRepository {

    void updateCategory(String accessToken, int eventId, String categoryName, int categoryId, String categoryType, ApiCallback<NewCategoryDetailResponse> retrofitCallback);

}
