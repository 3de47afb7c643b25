/*
 * Gson model of a cancel-payment reply holding a success flag and a message. The fields are
 * public, and Lombok also generates getters, equals, hashCode and toString.
 */
package com.bellavia.shaadicardmaker.ui.purchase.payment.model;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CancelPaymentResponse {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

}
