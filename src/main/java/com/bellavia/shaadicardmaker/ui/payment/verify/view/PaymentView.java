package com.bellavia.shaadicardmaker.ui.payment.verify.view;

import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;

/**
 * The host told the outcome of checking a payment with the server.
 */
public interface PaymentView {
    /**
     * cardType is the ordinal of the CardType2 paid for; amount is null when the gateway gave none.
     */
    void onPaymentResult(PaymentDetailsResponse paymentDetailsResponse, int cardTableId, int cardType, String amount);

    void onRequestFailed(String failureResponse);

    void onProgressChanged(boolean progress);
}
