/*
 * Loads one page of PDF templates for a TemplateListView: it shows progress, passes token,
 * language, page, card type, type ids and sort key to TemplateDetailsInteractor, then hides
 * progress and shows either the templates or a message. requestTemplates is a plain alias of
 * fetchTemplates.
 */
package com.bellavia.shaadicardmaker.ui.templates.details.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListView;
import com.bellavia.shaadicardmaker.ui.templates.details.provider.TemplateDetailsInteractor;

public class TemplateDetailsPresenterImpl implements TemplateDetailsPresenter {
    private final TemplateListView view;
    private final TemplateDetailsInteractor interactor;

    public TemplateDetailsPresenterImpl(TemplateListView view, TemplateDetailsInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                               String sortType) {
        view.showProgress(true);
        interactor.fetchTemplates(token, lang, pageNumber, cardType, templateTypeIds, sortType,
                new ApiCallback<ImageTemplatesResponse>() {
                    @Override
                    public void onSuccess(ImageTemplatesResponse response) {
                        view.showProgress(false);
                        // A reply whose isSuccess is false shows the server's message, and
                        // showTemplates is not called.
                        if (response.isSuccess()) view.showTemplates(response);
                        else view.showMessage(response.getMessage());
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The HTTP code and reason are dropped; error and failure both show the
                        // same retry text, so the view cannot tell them apart.
                        view.showProgress(false);
                        view.showMessage("Please try again");
                    }

                    @Override
                    public void onFailure() {
                        view.showProgress(false);
                        view.showMessage("Please try again");
                    }
                });
    }

    @Override
    public void requestTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                                 String sortType) {
        // Delegating keeps both names on one request path, so a change to fetchTemplates covers
        // callers of either.
        fetchTemplates(token, lang, pageNumber, cardType, templateTypeIds, sortType);
    }
}
