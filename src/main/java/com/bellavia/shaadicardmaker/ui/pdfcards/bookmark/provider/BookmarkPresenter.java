/*
 * Wraps TemplateApi's bookmark-list and bookmark calls and enqueues both through ApiCalls with the
 * same format value. The no-argument constructor builds its own service from ApiClient, while the
 * other constructor accepts any TemplateApi.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider;

import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.span.callback.ApiCalls;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

/**
 * PDF template bookmarks on the server (card/bookmark/list/, card/bookmark/).
 */
public class BookmarkPresenter {
    /**
     * Sent as the format argument on both the list request and the toggle request.
     */
    private static final String FORMAT = "pdf_card";
    private final TemplateApi api;

    public BookmarkPresenter(TemplateApi api) {
        this.api = api;
    }

    public BookmarkPresenter() {
        // The service is created once here and reused for every later call on this instance.
        this(ApiClient.createRetrofit().create(TemplateApi.class));
    }

    public void getBookmarkList(String token, ApiCallback<ImageTemplatesResponse> callback) {
        ApiCalls.enqueue(api.getBookmarkList(token, FORMAT), callback);
    }

    public void bookmark(String token, int templateId, String lang, boolean flagBookmark,
                         ApiCallback<BookmarkResponse> callback) {
        ApiCalls.enqueue(api.bookmarkTemplate(token, templateId, lang, flagBookmark, FORMAT), callback);
    }
}
