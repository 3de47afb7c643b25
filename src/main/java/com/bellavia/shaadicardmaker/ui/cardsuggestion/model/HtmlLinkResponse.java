/*
 * Gson fills this from the create or edit reply. CreatePresenterImpl checks isSuccess, then passes
 * the whole object to the view on success or shows getMessage otherwise.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to creating or editing a card: the card's id and preview page.
 */
public class HtmlLinkResponse implements com.bellavia.shaadicardmaker.ui.common.MediaSource {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Stays 0 if the reply has no card_table_id, since int fields default to 0.
     */
    @SerializedName("card_table_id")
    private int cardTableId;
    @SerializedName("html_url")
    private String htmlUrl;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getCardTableId() {
        return cardTableId;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
