/*
 * Sends a cancel request for a payment id under a token and reports through an ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.stipe.cancelpayment.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface CancelStripePaymentProvider {
    void cancelStripePayment(String token, int paymentId, ApiCallback callback);
}
