/*
 * Passes both requests to BookmarkPresenter and forwards only onSuccess answers to the
 * BookmarkListCallback view. Neither callback overrides onError or onFailure.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.provider.BookmarkPresenter;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

/**
 * Loads the bookmarked PDF templates and toggles a template's bookmark; failures leave the view
 * as it is.
 */
public class ImageTemplatePresenterImpl implements ImageTemplatePresenter {
    private final BookmarkListCallback view;
    private final BookmarkPresenter useCase;

    public ImageTemplatePresenterImpl(BookmarkListCallback view, BookmarkPresenter useCase) {
        this.view = view;
        this.useCase = useCase;
    }

    @Override
    public void loadTemplates(String token) {
        useCase.getBookmarkList(token, new ApiCallback<ImageTemplatesResponse>() {
            @Override
            public void onSuccess(ImageTemplatesResponse response) {
                // The response is forwarded without checking it, so a reply with success false
                // still reaches the view, which must read isSuccess itself.
                view.onBookmarkListResponseReceived(response);
            }
        });
    }

    @Override
    public void updateBookmark(String token, int templateId, String lang, boolean isBookmarked) {
        // isBookmarked is sent as flagBookmark. templateId is passed back with the answer so the
        // view can tell which template it is for.
        useCase.bookmark(token, templateId, lang, isBookmarked, new ApiCallback<BookmarkResponse>() {
            @Override
            public void onSuccess(BookmarkResponse response) {
                view.onBookmarkCardResponse(response, templateId);
            }
        });
    }
}
