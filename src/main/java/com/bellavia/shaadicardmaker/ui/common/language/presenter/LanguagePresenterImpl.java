/*
 * Asks LanguageModel for the language list and routes the outcome to LanguageView. Loading is set
 * to false before the request and back to true first in each of the three callbacks, so every
 * outcome restores it before a result or an error reaches the view.
 */
package com.bellavia.shaadicardmaker.ui.common.language.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;
import com.bellavia.shaadicardmaker.ui.common.language.provider.LanguageModel;
import com.bellavia.shaadicardmaker.ui.common.language.view.LanguageView;

public class LanguagePresenterImpl implements LanguagePresenter {
    private final LanguageView view;
    private final LanguageModel model;

    public LanguagePresenterImpl(LanguageView view, LanguageModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void fetchLanguages(String token) {
        // As WeddingPresenterImpl: every LanguageView shows its content on true, hides it while loading.
        view.setLoading(false);
        model.fetchLanguages(token, new ApiCallback<LanguagesResponse>() {
            @Override
            public void onSuccess(LanguagesResponse response) {
                view.setLoading(true);
                // A 2xx reply whose success flag is false shows the server's own message instead
                // of the list.
                if (response.isSuccess()) {
                    view.onLanguagesLoaded(response);
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.setLoading(true);
                // The HTTP status code is dropped; only the reason text passed on by LanguageModel
                // is shown.
                view.showError(message);
            }

            @Override
            public void onFailure() {
                view.setLoading(true);
                view.showError("Please try again");
            }
        });
    }
}
