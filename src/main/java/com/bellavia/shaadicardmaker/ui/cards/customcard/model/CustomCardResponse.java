/*
 * A Gson model read through its getters, with no setters or derived values. A key missing from the
 * reply leaves a string or list null, a number zero and success false.
 */
package com.bellavia.shaadicardmaker.ui.cards.customcard.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer to card/custom_wedding_card: the custom-card offer of a category.
 */
public class CustomCardResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    /**
     * Either bullet list is null when its key is absent from the reply.
     */
    @SerializedName("title_bullets")
    private List<String> titleBullets;
    @SerializedName("sub_title_bullets")
    private List<String> subTitleBullets;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * Held as a float, so both whole and fractional prices fit; ViewUtils.formatAmount prints a
     * whole value such as 250.0 without the ".0".
     */
    @SerializedName("price_android_discounted")
    private float priceAndroidDiscounted;
    @SerializedName("contact")
    private String contact;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<String> getTitleBullets() {
        return titleBullets;
    }

    public List<String> getSubTitleBullets() {
        return subTitleBullets;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public float getPriceAndroidDiscounted() {
        return priceAndroidDiscounted;
    }

    public String getContact() {
        return contact;
    }
}
