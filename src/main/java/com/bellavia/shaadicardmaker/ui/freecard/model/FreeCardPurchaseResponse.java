/*
 * Holds the result of a free card purchase request, read by Gson from the JSON fields success and
 * message.
 */
package com.bellavia.shaadicardmaker.ui.freecard.model;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class FreeCardPurchaseResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;
}
