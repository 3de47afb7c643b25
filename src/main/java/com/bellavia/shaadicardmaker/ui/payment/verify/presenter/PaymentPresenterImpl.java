/*
 * Connects PaymentView to PaymentProviderImpl. verifyPayment turns progress on and sends the
 * payment details, with the card type as its lower-cased enum name. On the reply it turns progress
 * off and either passes a successful PaymentDetailsResponse to onPaymentResult or reports a
 * failure message. reportPaymentFailure sends a cancel request and shows no progress.
 */
package com.bellavia.shaadicardmaker.ui.payment.verify.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.payment.verify.provider.PaymentProviderImpl;
import com.bellavia.shaadicardmaker.ui.payment.verify.view.PaymentView;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.CancelPaymentResponse;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;

public class PaymentPresenterImpl implements PaymentPresenter {
    private final PaymentView view;
    private final PaymentProviderImpl provider;

    public PaymentPresenterImpl(PaymentView view, PaymentProviderImpl provider) {
        this.view = view;
        this.provider = provider;
    }

    @Override
    public void verifyPayment(String token, CardType2 cardType, int cardTableId, String paymentId, int customCardId,
                              String paymentGateway, int transactionId, String amount) {
        view.onProgressChanged(true);
        // The provider's argument order differs from this method's: it takes customCardId before
        // paymentId.
        provider.verifyPayment(token, cardType.name().toLowerCase(), cardTableId, customCardId, paymentId,
                paymentGateway, transactionId, new ApiCallback<PaymentDetailsResponse>() {
                    @Override
                    public void onSuccess(PaymentDetailsResponse response) {
                        view.onProgressChanged(false);
                        if (response.isSuccess()) {
                            // The card type goes to the view as its ordinal, so reordering the
                            // CardType2 constants changes the number the view receives. amount is
                            // never sent to the server; it only passes through to the view.
                            view.onPaymentResult(response, cardTableId, cardType.ordinal(), amount);
                        } else {
                            // The server's own message is shown here. HTTP errors and network
                            // failures get one fixed text instead.
                            view.onRequestFailed(response.message);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.onProgressChanged(false);
                        view.onRequestFailed("Unable to verify the payment");
                    }

                    @Override
                    public void onFailure() {
                        view.onProgressChanged(false);
                        view.onRequestFailed("Unable to verify the payment");
                    }
                });
    }

    @Override
    public void reportPaymentFailure(String token, int cardTableId, int customCardId) {
        // The provider takes customCardId before cardTableId, the reverse of this method's order.
        // The anonymous callback overrides none of ApiCallback's methods.
        provider.cancelPayment(token, customCardId, cardTableId, new ApiCallback<CancelPaymentResponse>() {
        });
    }
}
