/*
 * Loads one video card's details for a DraftCardDetailsView: the loading flag wraps a
 * CardActionRepository request, and the reply ends in showDraftCard or a message.
 * checkCardProgress does the work; requestCardDetails and getCardDetails only forward to it, so
 * all three behave the same.
 */
package com.bellavia.shaadicardmaker.ui.video.progress.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.video.progress.provider.CardActionRepository;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.DraftCardDetailsView;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model.SharedVideoCardResponse;

public class CardActionPresenterImpl implements CardActionPresenter {
    private final DraftCardDetailsView view;
    private final CardActionRepository repository;

    public CardActionPresenterImpl(DraftCardDetailsView view, CardActionRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void checkCardProgress(String token, int cardTableId) {
        view.onFlagChanged(true);
        repository.getCardDetails(token, cardTableId, new ApiCallback<SharedVideoCardResponse>() {
            @Override
            public void onSuccess(SharedVideoCardResponse response) {
                view.onFlagChanged(false);
                // A body whose isSuccess is false shows the server's message and leaves
                // showDraftCard uncalled.
                if (response.isSuccess()) {
                    view.showDraftCard(response.getCardDetails());
                } else {
                    view.onTextChanged(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.onFlagChanged(false);
                // The code and message from onError are dropped in favor of the same retry text as
                // a failure.
                view.onTextChanged("Please try again");
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }
        });
    }

    @Override
    public void requestCardDetails(String token, int cardTableId) {
        // Forwarding keeps one request path; a change to checkCardProgress reaches callers of this
        // name too.
        checkCardProgress(token, cardTableId);
    }

    @Override
    public void getCardDetails(String token, int cardTableId) {
        checkCardProgress(token, cardTableId);
    }
}
