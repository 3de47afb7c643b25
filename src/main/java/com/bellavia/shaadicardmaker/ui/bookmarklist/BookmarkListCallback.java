package com.bellavia.shaadicardmaker.ui.bookmarklist;

import com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model.BookmarkResponse;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

/**
 * Results of the PDF template bookmark requests.
 */
public interface BookmarkListCallback {
    void onBookmarkListResponseReceived(ImageTemplatesResponse templatesResponseData);

    /**
     * position is the value the caller gave with the bookmark request.
     */
    void onBookmarkCardResponse(BookmarkResponse response, int position);
}
