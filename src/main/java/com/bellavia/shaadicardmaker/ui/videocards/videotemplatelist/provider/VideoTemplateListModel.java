/*
 * Builds and queues one video template page request, passing through the caller's filters and a
 * fixed page length.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.provider;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

/**
 * One page of video templates (video_card/templates/).
 */
public class VideoTemplateListModel {
    /**
     * The page size sent with every request, so each page asks for up to 10 templates.
     */
    public static final int PAGE_LENGTH = 10;

    public void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                               String sortType, ApiCallback<VideoTemplatesResponse> callback) {
        // A new Retrofit proxy is built on every call; pageNumber stays a string all the way to
        // the API method.
        ApiCalls.enqueue(ApiClient.createRetrofit().create(VideoTemplateApi.class).getVideoTemplates(token, lang,
                pageNumber, PAGE_LENGTH, cardType, templateTypeIds, sortType), callback);
    }
}
