/*
 * Passes bookmark requests to BookmarkPresenter and forwards each successful reply to
 * VideoTemplateBookmarkCallback. Only onSuccess is overridden in either callback. For the toggle,
 * the presenter pairs the reply with the template id it sent, because the reply itself has no id.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.bookmarks.VideoTemplateBookmarkCallback;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.provider.BookmarkPresenter;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

/**
 * Loads the bookmarked video templates and toggles a template's bookmark; failures leave the view
 * as it is.
 */
public class VideoTemplatePresenterImpl implements TemplatesPresenter {
    private final VideoTemplateBookmarkCallback view;
    private final BookmarkPresenter useCase;

    public VideoTemplatePresenterImpl(VideoTemplateBookmarkCallback view, BookmarkPresenter useCase) {
        this.view = view;
        this.useCase = useCase;
    }

    @Override
    public void loadVideoTemplates(String token) {
        useCase.getBookmarkList(token, new ApiCallback<VideoTemplatesResponse>() {
            @Override
            public void onSuccess(VideoTemplatesResponse response) {
                // The whole response goes through unchecked, so the view must test isSuccess and a
                // possibly null list itself.
                view.onVideoBookmarkListResponseReceived(response);
            }
        });
    }

    @Override
    public void bookmarkTemplate(String token, int templateId, String lang, boolean isBookmarked) {
        useCase.bookmark(token, templateId, lang, isBookmarked, new ApiCallback<BookmarkCardResponse>() {
            @Override
            public void onSuccess(BookmarkCardResponse response) {
                // templateId is captured from the call's argument, which lets the view find the
                // template to update since BookmarkCardResponse carries no id.
                view.onVideoBookmarkCardResponse(response, templateId);
            }
        });
    }
}
