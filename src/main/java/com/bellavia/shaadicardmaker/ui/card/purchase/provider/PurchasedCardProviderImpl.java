/*
 * Each method builds a Retrofit call and passes it to ApiCalls.enqueue, which routes the reply to
 * the callback's success, error or failure path.
 */
package com.bellavia.shaadicardmaker.ui.card.purchase.provider;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;

import okhttp3.ResponseBody;

/**
 * A purchased PDF card: its details (card/get/) and its file (card/download/).
 */
public class PurchasedCardProviderImpl {
    private static CardApi api() {
        // Creates a fresh CardApi for each call from the current shared Retrofit, so the next
        // request uses a changed base URL.
        return ApiClient.createRetrofit().create(CardApi.class);
    }

    public void getCardDetails(String token, int cardId, ApiCallback<GetWeddingCardDetailsResponse> callback) {
        ApiCalls.enqueue(api().getCardDetails(token, cardId), callback);
    }

    public void downloadCard(String token, int cardId, int guestId, ApiCallback<ResponseBody> callback) {
        ApiCalls.enqueue(api().downloadCard(token, cardId, guestId), callback);
    }
}
