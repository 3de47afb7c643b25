/*
 * Builds the share_card call with a Retrofit from ApiClient.createRetrofit() and queues it through
 * ApiCalls with the caller's callback; no state is kept between requests.
 */
package com.bellavia.shaadicardmaker.ui.share.card.interactor;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;


/**
 * Asks the server for the share link of a PDF card (card/share_card/).
 */
public class ShareCardInteractorImpl {
    /**
     * The card table id is passed on as given; no range check happens here.
     */
    public void fetchShareUrl(String token, int cardTableId, ApiCallback<ShareLinkResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit()
                .create(CardApi.class)
                .shareCard(token, cardTableId), callback);
    }
}
