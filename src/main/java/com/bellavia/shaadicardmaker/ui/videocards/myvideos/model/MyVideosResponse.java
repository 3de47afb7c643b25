/*
 * Holds the server's answer to one request for the user's video cards, which Gson fills from the
 * JSON keys in the annotations.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;
import java.util.List;

/**
 * Answer to video_card/list/: one page of the user's video cards of one status.
 */
public class MyVideosResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * If the key is absent, Gson leaves this list null, so callers should not assume an empty
     * list.
     */
    @SerializedName("video_card_list")
    private List<VideoCardDetails> videoCardList;
    /**
     * The total number of pages, which tells a pager when to stop asking for the next page.
     */
    @SerializedName("total_pages")
    private int totalPages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<VideoCardDetails> getVideoCardList() {
        return videoCardList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
