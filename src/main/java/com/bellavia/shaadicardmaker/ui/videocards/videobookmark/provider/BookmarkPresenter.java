/*
 * Wraps the two bookmark endpoints of VideoTemplateApi. Each method queues one call through
 * ApiCalls.enqueue and hands the parsed answer to the given callback.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

/**
 * Video template bookmarks on the server (video_card/bookmark/list/, video_card/bookmark/).
 */
public class BookmarkPresenter {
    private final VideoTemplateApi api;

    /**
     * Taking the API as an argument lets a caller supply its own VideoTemplateApi implementation.
     */
    public BookmarkPresenter(VideoTemplateApi api) {
        this.api = api;
    }

    /**
     * The no-argument form builds one Retrofit proxy when it is constructed, and both methods then
     * reuse it.
     */
    public BookmarkPresenter() {
        this(ApiClient.createRetrofit().create(VideoTemplateApi.class));
    }

    public void getBookmarkList(String token, ApiCallback<VideoTemplatesResponse> callback) {
        ApiCalls.enqueue(api.getBookmarkList(token), callback);
    }

    public void bookmark(String token, int templateId, String lang, boolean flagBookmark,
                         ApiCallback<BookmarkCardResponse> callback) {
        // flagBookmark is sent exactly as it is given, and the answer reports the state that
        // results.
        ApiCalls.enqueue(api.bookmarkTemplate(token, templateId, lang, flagBookmark), callback);
    }
}
