/*
 * Builds a new Retrofit client on every call, creates the PaymentApi service from it and enqueues
 * initiatePaymentByType through ApiCalls, which reports the outcome to the given callback.
 */
package com.bellavia.shaadicardmaker.ui.payment.buycard.interactor;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;


/**
 * Opens a payment on the server for one card (card/initiate_payment/).
 */
public class BuyCardInteractor {
    public void initiatePayment(String token, CardType2 cardType, int cardTableId,
                                ApiCallback<InitiatePaymentResponse> callback) {
        // The card type is sent as the enum constant's name in lower case. toLowerCase() here
        // follows the default locale.
        ApiCalls.enqueue(ApiClient.createRetrofit()
                .create(PaymentApi.class)
                .initiatePaymentByType(token, cardType.name().toLowerCase(), cardTableId), callback);
    }
}
