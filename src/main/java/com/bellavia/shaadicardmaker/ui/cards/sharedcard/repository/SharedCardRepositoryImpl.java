/*
 * Builds the CardApi service through ApiClient.createRetrofit() and passes getSharedCard, with
 * token and share id unchanged, plus the callback to ApiCalls.enqueue. Nothing is kept between
 * calls.
 */
package com.bellavia.shaadicardmaker.ui.cards.sharedcard.repository;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.model.SharedCardResponse;

/**
 * Reads the PDF card behind a share link (card/share_card/ GET).
 */
public class SharedCardRepositoryImpl {
    public void loadSharedCard(String token, String shareId, ApiCallback<SharedCardResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(CardApi.class).getSharedCard(token, shareId), callback);
    }
}
