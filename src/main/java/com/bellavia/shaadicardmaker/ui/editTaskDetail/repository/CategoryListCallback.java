/*
 * Adapts a Retrofit callback for a category list to the app's ApiCallback, splitting outcomes into
 * three paths. An HTTP 2xx whose body carries success TRUE goes to onSuccess. Any other 2xx goes
 * to onError with the body's message, or the HTTP reason if there is no body. A non-2xx status
 * goes to onFailure, and a thrown transport error goes to onError with the call's hash code as the
 * code.
 */
package com.bellavia.shaadicardmaker.ui.editTaskDetail.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryListCallback implements Callback<CategoryListResponse> {
    final ApiCallback<CategoryListResponse> callback;

    CategoryListCallback(ApiCallback<CategoryListResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
        // String.valueOf turns a null exception message into the text "null" rather than passing
        // null on.
        this.callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
        if (response.isSuccessful()) {
            CategoryListResponse body = response.body();
            Boolean success = null;
            if (body != null) {
                success = body.getSuccess();
            }
            // Boolean.TRUE.equals treats a missing body and a null success flag alike as not
            // successful, so no unboxing can throw here.
            if (Boolean.TRUE.equals(success)) {
                CategoryListResponse body2 = response.body();
                this.callback.onSuccess(body2);
                return;
            }
            int code = response.code();
            CategoryListResponse body3 = response.body();
            // Example: status 200 with a body whose success is false and message "x" yields
            // onError(200, "x").
            this.callback.onError(code, body3 != null ? body3.getMessage() : response.message());
        } else {
            this.callback.onFailure();
        }
    }
}
