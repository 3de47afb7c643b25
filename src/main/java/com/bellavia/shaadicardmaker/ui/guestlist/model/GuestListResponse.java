/*
 * Gson model of one search page: a count, a has-more flag and the guests. Missing keys leave the
 * defaults: count 0, hasMore false and guests null.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer to guest/search/: one page of guests.
 */
public class GuestListResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("count")
    private int count;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("guests")
    private List<Guest> guests;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Guest> getGuests() {
        return guests;
    }
}
