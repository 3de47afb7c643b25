/*
 * Loads a shared template for a SharedTemplateView: loading is shown, DetailsInteractor runs the
 * GET, and each reply turns loading off before either the template details or an error text reach
 * the view.
 */
package com.bellavia.shaadicardmaker.ui.templates.loader.impl;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.model.SharedTemplateResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view.SharedTemplateView;
import com.bellavia.shaadicardmaker.ui.templates.loader.contract.DetailsInteractor;
import com.bellavia.shaadicardmaker.ui.templates.loader.contract.DetailsPresenter;

public class DetailsPresenterImpl implements DetailsPresenter {
    private final SharedTemplateView view;
    private final DetailsInteractor interactor;

    public DetailsPresenterImpl(SharedTemplateView view, DetailsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void loadDetails(String token, String shareId) {
        view.showLoading(true);
        interactor.loadDetails(token, shareId, new ApiCallback<SharedTemplateResponse>() {
            @Override
            public void onSuccess(SharedTemplateResponse response) {
                view.showLoading(false);
                // An HTTP success with isSuccess false is a refusal from the server; its message
                // is shown instead of the template.
                if (response.isSuccess()) {
                    view.onTemplateLoaded(response.getTemplateDetails());
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // Error and failure share the fixed retry text; the code and message from onError
                // are not passed on.
                view.showLoading(false);
                view.showError("Please try again");
            }

            @Override
            public void onFailure() {
                view.showLoading(false);
                view.showError("Please try again");
            }
        });
    }
}
