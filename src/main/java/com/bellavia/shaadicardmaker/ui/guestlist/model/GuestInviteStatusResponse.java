/*
 * Gson model of the invite-status reply. On success GuestPresenterImpl passes guest, together with
 * the row position, to onGuestUpdated; on failure it shows message.
 */
package com.bellavia.shaadicardmaker.ui.guestlist.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to guest/update_invite_status/: the guest with its new state.
 */
public class GuestInviteStatusResponse {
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
