/*
 * Gson fills the two read-only fields from the reply's "success" and "message" keys; a missing key
 * leaves false or null.
 */
package com.bellavia.shaadicardmaker.common;

import com.google.gson.annotations.SerializedName;

/** Reply of user/review/. */
public class ReviewResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
