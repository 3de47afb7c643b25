package com.bellavia.shaadicardmaker.ui.card.category.model;

import com.google.gson.annotations.SerializedName;

/** Reply of card/wedding_card_category/. */
public class CategoryResponse {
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
