/*
 * Fetches one page of the user's video cards of one status and hands the result to the given
 * ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.provider;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.videocards.myvideos.model.MyVideosResponse;

/**
 * The user's video cards, page by page (video_card/list/).
 */
public class VideoCardRepository {
    public void loadVideos(String token, int page, String status, ApiCallback<MyVideosResponse> callback) {
        // A new Retrofit instance and API proxy are built on every call; ApiCalls.enqueue queues
        // the call and routes its result to callback.
        ApiCalls.enqueue(ApiClient.createRetrofit().create(VideoTemplateApi.class).getVideoCardList(token, page, status),
                callback);
    }
}
