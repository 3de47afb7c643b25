/*
 * Carries a shared-card reply: message, success flag and card details read from JSON key
 * card_details, with Lombok accessors and an all-fields constructor.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SharedVideoCardResponse {
    private String message;
    private boolean success;
    @SerializedName("card_details")
    private VideoCardDetails cardDetails;
}
