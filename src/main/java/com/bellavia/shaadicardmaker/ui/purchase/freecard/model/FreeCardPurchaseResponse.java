/*
 * Gson model of the free-card purchase reply. When success is false, its message becomes the error
 * text shown to the user.
 */
package com.bellavia.shaadicardmaker.ui.purchase.freecard.model;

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
