/*
 * Drives a category update between an EditCategoryView and an EditCategoryRepository.
 * updateCategory turns the view's loading state on, passes the arguments to the repository
 * together with a callback, and each callback outcome turns loading off before showing either the
 * returned category response or an error message.
 */
package com.bellavia.shaadicardmaker.ui.editcategory.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.editcategory.repository.EditCategoryRepository;
import com.bellavia.shaadicardmaker.ui.editcategory.view.EditCategoryView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;

import kotlin.jvm.internal.Intrinsics;

public final class EditCategoryPresenterImpl implements EditCategoryPresenter {

    private final EditCategoryView view;
    private final EditCategoryRepository provider;

    public EditCategoryPresenterImpl(EditCategoryView editCategoryView, EditCategoryRepository editCategoryProvider) {
        Intrinsics.checkNotNullParameter(editCategoryView, "editCategoryView");
        Intrinsics.checkNotNullParameter(editCategoryProvider, "editCategoryProvider");
        this.view = editCategoryView;
        this.provider = editCategoryProvider;
    }

    @Override
    public void updateCategory(String accessToken, int eventId, String categoryName, int categoryId, String categoryType) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(categoryType, "categoryType");
        // Loading is set before the request starts, and every callback path below resets it, so
        // the indicator clears on success, error and failure alike.
        view.setLoading(true);
        provider.updateCategory(accessToken, eventId, categoryName, categoryId, categoryType, new ApiCallback<NewCategoryDetailResponse>() {
            @Override
            public void onFailure() {
                view.setLoading(false);
                // onFailure carries no message, so a fixed prompt is shown instead.
                view.showError("Please Try again");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                view.setLoading(false);
                view.showError(message);
            }

            @Override
            public void onSuccess(NewCategoryDetailResponse newCategoryDetailResponse) {
                // The label "t" only names the parameter in the exception message if the response
                // is null.
                Intrinsics.checkNotNullParameter(newCategoryDetailResponse, "t");
                view.setLoading(false);
                view.showSuccess(newCategoryDetailResponse);
            }
        });
    }
}
