package com.bellavia.shaadicardmaker.ui.wedding.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;

import p.b;
import p.d;
import p.r;

/**
 * Passes request results on to the presenter's ApiCallback.
 */
public final class CategoryCallback implements d<CategoryResponse> {

    final ApiCallback<CategoryResponse> callback;

    CategoryCallback(ApiCallback<CategoryResponse> presenterCallBack) {
        this.callback = presenterCallBack;
    }

    @Override
    public void a(b<CategoryResponse> call, Throwable t) {
        // The presenter receives no failure details. The throwable is only printed.
        callback.onFailure();
        t.printStackTrace();
    }

    @Override
    public void b(b<CategoryResponse> call, r<CategoryResponse> response) {
        // Every result goes to onSuccess. This class never calls onError.
        callback.onSuccess(response.a());
    }
}
