/*
 * Gson reads this from success, message and bookmark_active, and a missing key leaves false or
 * null. bookmarkActive lets the caller show the state the server stored, not the state it asked
 * for.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to card/bookmark/: the template's bookmark state after the toggle.
 */
public class BookmarkResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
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
