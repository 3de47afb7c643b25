/*
 * Wraps two endpoint calls. Each method builds its service from ApiClient.createRetrofit() and
 * passes the call, together with the caller's callback, to ApiCalls.enqueue. Nothing is stored, so
 * the two methods can be called in any order.
 */
package com.bellavia.shaadicardmaker.ui.cards.customcard.repository;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

/**
 * The custom-card offer of a category (card/custom_wedding_card) and its payment
 * (card/initiate_payment/ with custom_card_id).
 */
public class CustomCardRepositoryImpl {
    /**
     * Always sends the fixed type "pdf_card" with the category id; the token is passed through
     * unchanged.
     */
    public void loadCustomCard(String token, int categoryId, ApiCallback<CustomCardResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(CardApi.class)
                .getCustomWeddingCards(token, categoryId, "pdf_card"), callback);
    }

    /**
     * As with loadCustomCard, the outcome reaches the caller only through callback, never as a
     * return value.
     */
    public void initiatePayment(String token, int customCardId, ApiCallback<InitiatePaymentResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(PaymentApi.class)
                .initiatePaymentByCustomCard(token, customCardId), callback);
    }
}
