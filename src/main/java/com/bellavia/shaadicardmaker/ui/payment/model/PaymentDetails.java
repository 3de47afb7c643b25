/*
 * Holds payment details read by Gson: the outcome flag, a message, the amount, a transaction id, a
 * currency symbol and a card type.
 */
package com.bellavia.shaadicardmaker.ui.payment.model;

import com.google.gson.annotations.SerializedName;

public class PaymentDetails {
    @SerializedName("success")
    public boolean success;
    /**
     * The message field is public and has no getter, so callers read the field directly.
     */
    @SerializedName("message")
    public String message;
    /**
     * The amount is kept as a float, and the card type stays as the raw string taken from the
     * JSON.
     */
    @SerializedName("amount")
    private float amount;
    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("card_type")
    private String cardType;

    public boolean isSuccess() {
        return success;
    }

    public float getAmount() {
        return amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCardType() {
        return cardType;
    }
}
