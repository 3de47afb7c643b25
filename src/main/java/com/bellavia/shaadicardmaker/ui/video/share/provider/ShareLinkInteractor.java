/*
 * Wraps two VideoTemplateApi calls, making a card's share link and reading the card behind a share
 * id, and queues each through ApiCalls with the caller's callback.
 */
package com.bellavia.shaadicardmaker.ui.video.share.provider;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model.SharedVideoCardResponse;

/**
 * Share link of a video card (video_card/share_card/ POST) and the card behind a link (GET).
 */
public class ShareLinkInteractor {
    /**
     * Asks ApiClient.createRetrofit() for a Retrofit and builds the API proxy on every call, so
     * neither method keeps state between requests.
     */
    private static VideoTemplateApi api() {
        return ApiClient.createRetrofit().create(VideoTemplateApi.class);
    }

    public void generateShareLink(String token, int cardTableId, ApiCallback<ShareLinkResponse> callback) {
        ApiCalls.enqueue(api().shareVideoCard(token, cardTableId), callback);
    }

    public void getSharedCard(String token, String shareId, ApiCallback<SharedVideoCardResponse> callback) {
        ApiCalls.enqueue(api().getSharedVideoCard(token, shareId), callback);
    }
}
