/*
 * Both requests go through the repository and report to the view. Only the payment request shows
 * progress and reports problems; there, a reply with success false shows the server's message.
 */
package com.bellavia.shaadicardmaker.ui.cards.customcard.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.bellavia.shaadicardmaker.ui.cards.customcard.repository.CustomCardRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.cards.customcard.view.CustomCardView;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

public class CustomCardPresenterImpl implements CustomCardPresenter {
    private final CustomCardView view;
    private final CustomCardRepositoryImpl repository;

    public CustomCardPresenterImpl(CustomCardView view, CustomCardRepositoryImpl repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadCustomCard(String token, int categoryId) {
        // Only onSuccess is overridden, so HTTP errors, network failures and a reply with success
        // false leave the view unchanged, and no loading state is shown.
        repository.loadCustomCard(token, categoryId, new ApiCallback<CustomCardResponse>() {
            @Override
            public void onSuccess(CustomCardResponse response) {
                if (response.isSuccess()) view.showCustomCard(response);
            }
        });
    }

    @Override
    public void initiatePayment(String token, int customCardId) {
        // Progress is turned off in each of the three outcomes before anything is reported.
        view.showProgress(true);
        repository.initiatePayment(token, customCardId, new ApiCallback<InitiatePaymentResponse>() {
            @Override
            public void onSuccess(InitiatePaymentResponse response) {
                view.showProgress(false);
                if (response.isSuccess()) view.onPaymentInitiated(response);
                else view.showMessage(response.getMessage());
            }

            @Override
            public void onError(int code, String message) {
                view.showProgress(false);
                // The error code and server message are dropped; the user sees the same text as
                // for a network failure.
                view.showMessage("Please try again");
            }

            @Override
            public void onFailure() {
                view.showProgress(false);
                view.showMessage("Please try again");
            }
        });
    }
}
