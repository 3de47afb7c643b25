package com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository.CategoryListRepository;
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.view.CategoryListView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;

import k.g0.d.Intrinsics;

/**
 * Drives CategoryListView from repository results. Both fetches use the same handling, so a change
 * to one callback usually belongs in both.
 */
public final class CategoryListPresenterImpl implements CategoryListPresenter {

    private final CategoryListView categoryListView;

    private final CategoryListRepository categoryListProvider;


    public CategoryListPresenterImpl(CategoryListView categoryListView, CategoryListRepository categoryListProvider) {
        Intrinsics.f(categoryListView, "categoryListView");
        Intrinsics.f(categoryListProvider, "categoryListProvider");
        this.categoryListView = categoryListView;
        this.categoryListProvider = categoryListProvider;
    }

    @Override
    public void fetchCategories(String accessToken) {
        Intrinsics.f(accessToken, "accessToken");
        // Every callback branch below clears loading before it reports, so the spinner does not
        // outlive a request that completes.
        this.categoryListView.setLoading(true);
        this.categoryListProvider.fetchCategories(accessToken, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                categoryListView.setLoading(false);
                // onFailure carries no detail, so the user sees a fixed retry text.
                categoryListView.showError("Please Try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.f(message, "message");
                categoryListView.setLoading(false);
                // The code is ignored here; only the message reaches the view.
                categoryListView.showError(message);
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                Intrinsics.f(categoryListResponse, "categoryListResponse");
                categoryListView.setLoading(false);
                categoryListView.showCategories(categoryListResponse);
            }
        });
    }

    @Override
    public void fetchCategoriesById(String accessToken, int id) {
        Intrinsics.f(accessToken, "accessToken");
        // Same flow as fetchCategories. The id is forwarded to the repository as is.
        this.categoryListView.setLoading(true);
        this.categoryListProvider.fetchCategoriesById(accessToken,id, new ApiCallback<CategoryListResponse>() {
            @Override
            public void onFailure() {
                categoryListView.setLoading(false);
                categoryListView.showError("Please Try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.f(message, "message");
                categoryListView.setLoading(false);
                categoryListView.showError(message);
            }

            @Override
            public void onSuccess(CategoryListResponse categoryListResponse) {
                Intrinsics.f(categoryListResponse, "categoryListResponse");
                categoryListView.setLoading(false);
                categoryListView.showCategories(categoryListResponse);
            }
        });
    }
}
