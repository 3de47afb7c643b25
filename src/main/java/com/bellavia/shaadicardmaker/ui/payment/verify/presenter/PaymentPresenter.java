/*
 * Contract for telling the server how a gateway payment ended: verifyPayment checks a completed
 * payment, and reportPaymentFailure reports one that did not complete.
 */
package com.bellavia.shaadicardmaker.ui.payment.verify.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

public interface PaymentPresenter {
    void verifyPayment(String token, CardType2 cardType, int cardTableId, String paymentId, int customCardId,
                       String paymentGateway, int transactionId, String amount);

    void reportPaymentFailure(String token, int cardTableId, int customCardId);
}
