/*
 * Adapts a Retrofit callback to an ApiCallback. Transport failures and non-successful HTTP
 * statuses both become onFailure, and successful responses pass their body to onSuccess.
 */
package com.bellavia.shaadicardmaker.ui.wedding.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback<CategoryResponse> {

    final ApiCallback<CategoryResponse> callback;

    CategoryCallback(ApiCallback<CategoryResponse> presenterCallBack) {
        this.callback = presenterCallBack;
    }

    @Override
    public void onFailure(Call<CategoryResponse> call, Throwable t) {
        callback.onFailure();
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
        // Successful results go to onSuccess, other statuses to onFailure. This class never calls onError.
        if (!response.isSuccessful()) {
            callback.onFailure();
            return;
        }
        // Retrofit's body() can be null for an empty 2xx reply, and that value is passed on as is.
        callback.onSuccess(response.body());
    }
}
