/*
 * Starts a card purchase for a TemplateSelectionListener view. It turns loading on, asks
 * BuyCardInteractor to open a payment, and then either hands a successful InitiatePaymentResponse
 * to onTemplateSelected or shows an error. buyCard only forwards to initiatePayment, so the two
 * entry points behave the same.
 */
package com.bellavia.shaadicardmaker.ui.payment.buycard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.callback.TemplateSelectionListener;
import com.bellavia.shaadicardmaker.ui.payment.buycard.interactor.BuyCardInteractor;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

public class BuyCardPresenterImpl implements BuyCardPresenter {
    private final TemplateSelectionListener view;
    private final BuyCardInteractor interactor;

    public BuyCardPresenterImpl(TemplateSelectionListener view, BuyCardInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void initiatePayment(String token, CardType2 cardType, int cardTableId) {
        // Each of the three callback paths below turns loading off before it shows anything.
        view.setLoading(true);
        interactor.initiatePayment(token, cardType, cardTableId, new ApiCallback<InitiatePaymentResponse>() {
            @Override
            public void onSuccess(InitiatePaymentResponse response) {
                view.setLoading(false);
                // When the server marks the reply unsuccessful, its own message is shown. HTTP
                // errors and network failures both show the same fixed text instead.
                if (response.isSuccess()) {
                    view.onTemplateSelected(response);
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.setLoading(false);
                view.showError("Please try again");
            }

            @Override
            public void onFailure() {
                view.setLoading(false);
                view.showError("Please try again");
            }
        });
    }

    @Override
    public void buyCard(String token, CardType2 cardType, int cardTableId) {
        initiatePayment(token, cardType, cardTableId);
    }
}
