/*
 * Carries the result of a payment cancellation, read by Gson from the success and message JSON
 * fields, with getters, equality and toString generated by Lombok.
 */
package com.bellavia.shaadicardmaker.ui.payment.model;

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
