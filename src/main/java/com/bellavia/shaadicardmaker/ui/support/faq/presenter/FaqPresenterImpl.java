/*
 * Connects FaqView to FaqRepository. loadFaqs turns the loading indicator on, asks the repository,
 * and each of the three callback outcomes turns the indicator off before showing either the list
 * or an error. A failure with no response shows a fixed text, an HTTP error shows its message, and
 * a successful reply whose success flag is false shows the server's message.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqPresenter;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqRepository;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqView;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqListResponse;

public class FaqPresenterImpl implements FaqPresenter {

    FaqView view;
    FaqRepository repository;

    public FaqPresenterImpl(FaqView view, FaqRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadFaqs(String accessToken) {
        // The indicator is shown before the request starts, and every callback branch below hides
        // it before anything else.
        this.view.setLoading(true);
        this.repository.fetchFaqs(accessToken, new ApiCallback<FaqListResponse>() {
            @Override
            public void onFailure() {
                view.setLoading(false);
                view.showError("Unable to connect server");
            }

            @Override
            public void onError(int status, String message) {
                view.setLoading(false);
                view.showError(message);
            }

            @Override
            public void onSuccess(FaqListResponse response) {
                view.setLoading(false);
                // An HTTP success is not enough on its own: the body's success flag decides
                // between the list and the error message.
                if (response.isSuccess()) {
                    view.showFaqs(response.getFaqList());
                } else {
                    view.showError(response.getMessage());
                }
            }
        });
    }
}
