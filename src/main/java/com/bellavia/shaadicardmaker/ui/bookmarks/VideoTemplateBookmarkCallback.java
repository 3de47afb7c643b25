package com.bellavia.shaadicardmaker.ui.bookmarks;

import com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model.BookmarkCardResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

/**
 * Results of the video template bookmark requests.
 */
public interface VideoTemplateBookmarkCallback {
    void onVideoBookmarkListResponseReceived(VideoTemplatesResponse templatesResponseData);

    /**
     * position is the value the caller gave with the bookmark request.
     */
    void onVideoBookmarkCardResponse(BookmarkCardResponse response, int position);
}
