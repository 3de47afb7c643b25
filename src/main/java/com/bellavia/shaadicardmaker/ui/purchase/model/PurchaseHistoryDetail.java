/*
 * Gson model of one purchase row; each field is read from the JSON key in its @SerializedName and
 * exposed read-only through a getter.
 */
package com.bellavia.shaadicardmaker.ui.purchase.model;

import com.google.gson.annotations.SerializedName;

/** One purchase of user/purchased_history/. */
public class PurchaseHistoryDetail {
    @SerializedName("name")
    private String name;

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("date")
    private String date;

    /**
     * Price arrives and stays as text; no number parsing happens here, so any formatting is up to
     * whoever shows it.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("image_url")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
