/*
 * The reply to opening a payment, mapped by Gson from the JSON keys in each @SerializedName and
 * read through plain getters. It implements Serializable, so it can be put into an Intent or a
 * Bundle as a whole. A key missing from the JSON leaves the field at its Java default: false, 0,
 * 0f or null.
 */
package com.bellavia.shaadicardmaker.ui.payment.initiate.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to card/initiate_payment/: the transaction opened on the server, its amount and which
 * gateway takes it (Razorpay unless "stripe"; Stripe also gets its client secret).
 */
public class InitiatePaymentResponse implements Serializable {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * A missing or JSON-null transaction_id is read as 0, because Gson does not set a primitive
     * field from a null.
     */
    @SerializedName("transaction_id")
    private int transactionId;
    @SerializedName("payment_gateway")
    private String paymentGateway;
    @SerializedName("payment_enabled")
    private boolean paymentEnabled;
    /**
     * The amounts are floats, so a value such as 499.99 is held as the nearest float, not exactly.
     */
    @SerializedName("amount")
    private float amount;
    @SerializedName("video_amount")
    private float videoAmount;
    @SerializedName("price_gst_android_discounted")
    private float priceGstAndroidDiscounted;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * Null whenever the reply leaves this key out.
     */
    @SerializedName("payment_gateway_client_secret")
    private String paymentGatewayClientSecret;
    @SerializedName("payment_gateway_payment_id")
    private String paymentGatewayPaymentId;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    /**
     * Reads the same payment_gateway field as getPaymentGateway.
     */
    public String getGateway() {
        return paymentGateway;
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }

    public float getAmount() {
        return amount;
    }

    public float getVideoAmount() {
        return videoAmount;
    }

    public float getPriceGstAndroidDiscounted() {
        return priceGstAndroidDiscounted;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPaymentGatewayClientSecret() {
        return paymentGatewayClientSecret;
    }

    public String getPaymentGatewayPaymentId() {
        return paymentGatewayPaymentId;
    }
}
