/*
 * Gson model of a payment-details reply: a transaction id, a card type, an amount with its
 * currency symbol, plus a success flag and a message. Any field missing from the JSON stays null,
 * or false and 0 for the primitives.
 */
package com.bellavia.shaadicardmaker.ui.purchase.payment.model;

import com.google.gson.annotations.SerializedName;

public class PaymentDetailsResponse {

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("amount")
    private float amount;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    @SerializedName("success")
    public boolean success;
    /**
     * message has no getter here, so callers read the public field directly.
     */
    @SerializedName("message")
    public String message;


    public String getCardType() {
        return cardType;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
