/*
 * Gson model of one PDF card with its links, status fields, both partners' details and a nested
 * Price, all read through getters. Java serialization of a card also serializes bride, groom and
 * price, so each type stored there must be Serializable whenever the field is non-null.
 */
package com.bellavia.shaadicardmaker.ui.home.mycards.model;

import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A PDF card of the user (draft or purchased) with its preview page, PDF and price.
 */
public class CardDetails implements Serializable {
    /**
     * id and cardTableId come from separate keys and can differ; code that needs the card table id
     * must call getCardTableId.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("card_table_id")
    private int cardTableId;
    @SerializedName("template_id")
    private int templateId;
    @SerializedName("html_url")
    private String htmlUrl;
    @SerializedName("pdf_url")
    private String pdfUrl;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("status")
    private String status;
    @SerializedName("card_type")
    private String cardType;
    /**
     * The "card_for" key is stored as cardSide and read through getCardSide.
     */
    @SerializedName("card_for")
    private String cardSide;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("bride_details")
    private BrideGroomDetails bride;
    @SerializedName("groom_details")
    private BrideGroomDetails groom;
    /**
     * When the reply has no "price" key, getPrice returns null.
     */
    @SerializedName("price")
    private Price price;

    public int getId() {
        return id;
    }

    public int getCardTableId() {
        return cardTableId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStatus() {
        return status;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardSide() {
        return cardSide;
    }

    public String getShareText() {
        return shareText;
    }

    public BrideGroomDetails getBride() {
        return bride;
    }

    public BrideGroomDetails getGroom() {
        return groom;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * What the card costs: server amount and currency, the Play product id and whether it may be
     * sent for free.
     */
    public static class Price implements Serializable {
        /**
         * The amount is a float as sent; no rounding or currency formatting is done here.
         */
        @SerializedName("amount")
        private float amount;
        @SerializedName("currency_symbol")
        private String currencySymbol;
        @SerializedName("product_id")
        private String productId;
        /**
         * Stays false when "send_for_free" is missing.
         */
        @SerializedName("send_for_free")
        private boolean sendForFree;

        public float getAmount() {
            return amount;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getProductId() {
            return productId;
        }

        public boolean isSendForFree() {
            return sendForFree;
        }
    }
}
