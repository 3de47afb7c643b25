/*
 * Stateless wrapper that enqueues the verify-payment and cancel-payment calls through ApiCalls and
 * hands each outcome to the caller's callback.
 */
package com.bellavia.shaadicardmaker.ui.payment.verify.provider;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.CancelPaymentResponse;
import com.bellavia.shaadicardmaker.ui.purchase.payment.model.PaymentDetailsResponse;

/**
 * Payment results sent to the server (card/verify_payment/, card/cancel_payment/).
 */
public class PaymentProviderImpl {
    /**
     * Builds a new Retrofit instance and PaymentApi service on every request; nothing is kept
     * between calls.
     */
    private static PaymentApi api() {
        return ApiClient.createRetrofit().create(PaymentApi.class);
    }

    public void verifyPayment(String token, String cardType, int cardTableId, int customCardId, String paymentId,
                              String paymentGateway, int transactionId, ApiCallback<PaymentDetailsResponse> callback) {
        ApiCalls.enqueue(api().verifyPayment(token, cardType, cardTableId, customCardId, paymentId, paymentGateway,
                transactionId), callback);
    }

    public void cancelPayment(String token, int customCardId, int cardTableId, ApiCallback<CancelPaymentResponse> callback) {
        ApiCalls.enqueue(api().cancelPayment(token, customCardId, cardTableId), callback);
    }
}
