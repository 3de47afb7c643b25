/*
 * Builds the video_card/get call for one card table id from VideoTemplateApi and queues it through
 * ApiCalls with the caller's callback; nothing is kept between requests.
 */
package com.bellavia.shaadicardmaker.ui.video.progress.provider;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model.SharedVideoCardResponse;

/**
 * Reads the state of one video card (video_card/get/).
 */
public class CardActionRepository {
    public void getCardDetails(String token, int cardTableId, ApiCallback<SharedVideoCardResponse> callback) {
        ApiCalls.enqueue(ApiClient.createRetrofit().create(VideoTemplateApi.class)
                .getVideoCardDetails(token, cardTableId), callback);
    }
}
