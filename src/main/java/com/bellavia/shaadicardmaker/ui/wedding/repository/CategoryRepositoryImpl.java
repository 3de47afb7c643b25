/*
 * On each fetch, creates a UserApi from the shared Retrofit instance, enqueues the category
 * request and keeps the Call so that cancel can stop it.
 */
package com.bellavia.shaadicardmaker.ui.wedding.repository;

import android.util.Log;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

import retrofit2.Call;

public final class CategoryRepositoryImpl implements CategoryRepository {
    /**
     * Holds only the most recent call; a second fetch replaces it, so cancel then stops only the
     * newer request.
     */
    private Call<CategoryResponse> call;
    private final String TAG = "CategoryProviderImpl";

    public CategoryRepositoryImpl() {

    }

    @Override
    public void cancel() {
        // Null until the first fetch, so calling cancel before any fetch does nothing.
        if (call != null) {
            call.cancel();
        }
    }


    @Override
    public void fetchCategories(String accessToken, String langCode, String cardOrientation, String parentCardTypeId, ApiCallback<CategoryResponse> presenterCallBack) {
        Log.d(TAG, "getWeddingCardCategory() called with: language = " + langCode + ", parentCardType = " + cardOrientation + ", cardType = " + parentCardTypeId + ", presenterCallBack = " + presenterCallBack);
        UserApi api = ApiClient.Companion.getRetrofit().create(UserApi.class);
        String orientation = String.valueOf(cardOrientation);
        call = api.getWeddingCardCategories(accessToken, langCode, orientation, parentCardTypeId, "json");
        call.enqueue(new CategoryCallback(presenterCallBack));
    }
}
