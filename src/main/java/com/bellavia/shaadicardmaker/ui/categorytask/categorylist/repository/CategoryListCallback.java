/*
 * Adapts a Retrofit callback for the full category request to the app's ApiCallback. It differs
 * from the by-id adapter in one case: a 2xx response with no body or no success flag goes to
 * onError with the HTTP code and status message, not to onFailure. Transport failures, false
 * success flags and non-2xx statuses are handled as in the by-id adapter.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The call's hash code is passed as the code; the presenter shown here ignores it and
        // shows only the message.
        callback.onError(call.hashCode(),String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.isSuccessful()) {
            CategoryListResponse body = response.body();
            // A null body leaves success null, which is reported through onError before the
            // unboxing in the if below.
            Boolean success = body != null ? body.getSuccess() : null;
            if (success == null) {
                this.callback.onError(response.code(), response.message());
                return;
            }
            Intrinsics.checkNotNull(success);
            if (success) {
                CategoryListResponse result = response.body();
                Intrinsics.checkNotNull(result);
                Intrinsics.checkNotNullExpressionValue(result, "response.body()!!");
                this.callback.onSuccess(result);
            } else {
                int code = response.code();
                CategoryListResponse errorBody = response.body();
                Intrinsics.checkNotNull(errorBody);
                this.callback.onError(code, errorBody.getMessage());
            }
        } else {
            // A non-2xx status reaches onFailure without its code or error body, so the presenter
            // shows its fixed prompt.
            this.callback.onFailure();
        }

    }
}
