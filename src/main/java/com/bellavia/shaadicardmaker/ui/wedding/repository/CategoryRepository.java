/*
 * Contract for an asynchronous category fetch that reports through an ApiCallback, plus
 * cancellation of that fetch.
 */
package com.bellavia.shaadicardmaker.ui.wedding.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

public interface CategoryRepository {
    void fetchCategories(String accessToken, String langCode, String cardOrientation, String parentCardTypeId, ApiCallback<CategoryResponse> callBack);
    void cancel();
}
