/*
 * Gson model of the create-guest reply. GuestPresenterImpl hands guest to the view only when
 * success is true and shows message otherwise.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to guest/create/.
 */
public class GuestCreateResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("guest")
    private Guest guest;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Guest getGuest() {
        return guest;
    }
}
