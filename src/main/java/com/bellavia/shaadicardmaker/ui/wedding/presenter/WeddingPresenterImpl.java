/*
 * Connects a WeddingView to a CategoryRepository. fetchCategories shows the progress bar and asks
 * the repository for categories. When the callback arrives, it hides the bar and passes either the
 * response or its message to the view. cancel forwards to the repository so a pending request can
 * be dropped.
 */
package com.bellavia.shaadicardmaker.ui.wedding.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.card.category.model.CategoryResponse;
import com.bellavia.shaadicardmaker.ui.wedding.repository.CategoryRepository;
import com.bellavia.shaadicardmaker.ui.wedding.view.WeddingView;

public class WeddingPresenterImpl implements WeddingPresenter {

    private CategoryRepository repository;
    private WeddingView view;

    public WeddingPresenterImpl(WeddingView view, CategoryRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void cancel() {
        this.repository.cancel();
    }

    @Override
    public void fetchCategories(String accessToken, String langCode, String cardOrientation, String parentCardTypeId) {
        view.setLoading(false);
        view.showProgressBar(true);

        repository.fetchCategories(accessToken, langCode, cardOrientation, parentCardTypeId, new ApiCallback<CategoryResponse>() {
            @Override
            public void onFailure() {
                view.setLoading(true);
                view.showProgressBar(false);
            }


            @Override
            public void onSuccess(CategoryResponse data) {
                try {
                    view.setLoading(true);
                    view.showProgressBar(false);
                    // A successful HTTP response can still report failure in its body; isSuccess
                    // decides between showing the categories and showing the server's message.
                    if (data.isSuccess()) {
                        view.showCategory(data);
                    } else {
                        view.showMessage(data.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // CategoryCallback never calls onError, so this empty body is not reached through that
            // path.
            @Override
            public void onError(int code, String message) {

            }


        });

    }
}
