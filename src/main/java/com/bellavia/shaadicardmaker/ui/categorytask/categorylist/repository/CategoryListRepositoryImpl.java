package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository;

import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

import k.g0.d.Intrinsics;

/**
 * Each request gets its own callback adapter, so a response always goes to the presenter callback
 * passed with that request.
 */
public final class CategoryListRepositoryImpl implements CategoryListRepository {

    private final WeddingTaskApi weddingTaskApi;


    public CategoryListRepositoryImpl(WeddingTaskApi weddingTaskApi) {
        Intrinsics.f(weddingTaskApi, "weddingTaskApi");
        this.weddingTaskApi = weddingTaskApi;
    }

    @Override
    public void fetchCategoriesById(String accessToken,int id, ApiCallback<CategoryListResponse> presenterCallBack) {
        Intrinsics.f(accessToken, "accessToken");
        Intrinsics.f(presenterCallBack, "presenterCallBack");
     // The access token and id are sent exactly as the caller supplied them.
     this.weddingTaskApi.getCategoryListById(accessToken,id).n0(new CategoryListByIdCallback(presenterCallBack));
    }
    @Override
    public void fetchCategories(String accessToken, ApiCallback<CategoryListResponse> presenterCallBack) {
        Intrinsics.f(accessToken, "accessToken");
        Intrinsics.f(presenterCallBack, "presenterCallBack");
        // Same as the by-id call but without an id.
        this.weddingTaskApi.getCategoryList(accessToken).n0(new CategoryListCallback(presenterCallBack));
    }
}
