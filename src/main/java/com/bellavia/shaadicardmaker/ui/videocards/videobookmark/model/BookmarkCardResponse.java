/*
 * Holds the server's answer to a bookmark toggle, which Gson fills from the annotated JSON keys.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to video_card/bookmark/: the video template's bookmark state after the toggle.
 */
public class BookmarkCardResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * The state after the toggle as the server reports it; the view can set
     * VideoTemplate.setBookmarkActive from this value.
     */
    @SerializedName("bookmark_active")
    private boolean bookmarkActive;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isBookmarkActive() {
        return bookmarkActive;
    }
}
