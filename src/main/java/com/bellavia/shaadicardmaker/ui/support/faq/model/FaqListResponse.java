/*
 * Gson model for the FAQ reply, holding a success flag, a message and the "faq_list" array. The
 * presenter shows the list only when success is true and shows the message otherwise.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FaqListResponse {

    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "success")
    private boolean success;

    @SerializedName(value = "faq_list")
    private List<FaqItem> faqList;

    public final String getMessage() {
        return this.message;
    }

    public final List<FaqItem> getFaqList() {
        return this.faqList;
    }

    public final boolean isSuccess() {
        return this.success;
    }
}
