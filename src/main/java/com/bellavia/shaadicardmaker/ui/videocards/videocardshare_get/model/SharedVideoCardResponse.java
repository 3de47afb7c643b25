package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;

import f.a.b.y.c;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode, plus a constructor taking all three fields in
 * declared order.
 */
@Data
@AllArgsConstructor
public class SharedVideoCardResponse {
    private String message;
    private boolean success;
    @c("card_details")
    private VideoCardDetails cardDetails;
}
