package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

import k.g0.d.Intrinsics;

import p.d;
import p.r;

/**
 * Turns the HTTP result of one category-list request into exactly one of onSuccess, onError or
 * onFailure.
 */
public final class CategoryListCallback implements d<CategoryListResponse> {


    final ApiCallback<CategoryListResponse> callback;

    CategoryListCallback(ApiCallback<CategoryListResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void a(p.b<CategoryListResponse> call, Throwable t) {
        Intrinsics.f(call, "call");
        Intrinsics.f(t, "t");
        // The code here is the call's hashCode, not a server status. A null exception message
        // arrives as the text "null".
        callback.onError(call.hashCode(),String.valueOf(t.getMessage()));
    }

    @Override
    public void b(p.b<CategoryListResponse> call, r<CategoryListResponse> response) {
        Intrinsics.f(call, "call");
        Intrinsics.f(response, "response");

        if (response.e()) {
            CategoryListResponse body = response.a();
            // A null body leaves success null, and unboxing it in the if below then throws instead
            // of reporting an error.
            Boolean success = body != null ? body.getSuccess() : null;
            Intrinsics.c(success);
            if (success) {
                CategoryListResponse result = response.a();
                Intrinsics.c(result);
                Intrinsics.e(result, "response.body()!!");
                this.callback.onSuccess(result);
            } else {
                // A body with success false goes to onError with the body's own message.
                int code = response.b();
                CategoryListResponse errorBody = response.a();
                Intrinsics.c(errorBody);
                this.callback.onError(code, errorBody.getMessage());
            }
        } else {
            this.callback.onFailure();
        }

    }
}
