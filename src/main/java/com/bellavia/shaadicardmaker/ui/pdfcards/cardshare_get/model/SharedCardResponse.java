/*
 * Carries the server's answer to a shared-card request: a success flag, a message and the card
 * details, filled by Gson from the JSON keys named in the annotations and exposed through getters
 * only.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.model;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import com.google.gson.annotations.SerializedName;

public class SharedCardResponse {

    /**
     * Holds the card only under the JSON key card_details.
     */
    @SerializedName("card_details")
    private CardDetails cardDetails;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public SharedCardResponse(String message, boolean success, CardDetails cardDetails) {
        this.message = message;
        this.success = success;
        this.cardDetails = cardDetails;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reports the success key.
     */
    public boolean isSuccess() {
        return success;
    }
}
