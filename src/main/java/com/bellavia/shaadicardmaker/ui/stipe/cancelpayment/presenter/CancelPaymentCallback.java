/*
 * Contract for cancelling the payment with a given id, using a token.
 */
package com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.presenter;

public interface CancelPaymentCallback {
    void cancelPayment(String token, int id);
}
