/*
 * Loads a shared card for SharedCardDetailsView. onFlagChanged(true) marks the request as running.
 * Each callback branch first calls onFlagChanged(false), then shows either the card details or a
 * text through onTextChanged.
 */
package com.bellavia.shaadicardmaker.ui.cards.sharedcard.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.cards.sharedcard.repository.SharedCardRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.model.SharedCardResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view.SharedCardDetailsView;

public class SharedCardPresenterImpl implements SharedCardPresenter {
    /**
     * Final and never cleared, so every callback calls into this view whenever the result arrives.
     */
    private final SharedCardDetailsView view;
    private final SharedCardRepositoryImpl repository;

    public SharedCardPresenterImpl(SharedCardDetailsView view, SharedCardRepositoryImpl repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadSharedCard(String token, String shareId) {
        view.onFlagChanged(true);
        repository.loadSharedCard(token, shareId, new ApiCallback<SharedCardResponse>() {
            @Override
            public void onSuccess(SharedCardResponse response) {
                view.onFlagChanged(false);
                // A body with success false carries the server's message, which goes to
                // onTextChanged; HTTP errors and network failures get the fixed retry text
                // instead.
                if (response.isSuccess()) {
                    view.showCardDetails(response.getCardDetails());
                } else {
                    view.onTextChanged(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }
        });
    }
}
