/*
 * Fetches one page of the user's cards by passing CardApi.getCardList to ApiCalls.enqueue, with
 * token, page and status unchanged. The outcome reaches the caller, such as
 * HomeCardsPresenterImpl, only through the callback, and the class holds no state.
 */
package com.bellavia.shaadicardmaker.ui.cards.home.interactor;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.home.cardlist.model.CardListResponse;

/**
 * The user's PDF cards, page by page, filtered by status (card/list/v2).
 */
public class CardsInteractor {
    public void loadCards(String token, int page, String status, ApiCallback<CardListResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(CardApi.class).getCardList(token, page, status), callback);
    }
}
