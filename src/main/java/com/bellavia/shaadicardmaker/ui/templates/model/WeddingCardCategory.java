/*
 * Gson model of one card category, read-only after parsing: id, raw and localized names, the
 * parent category type as text, and the flag_custom_card boolean exposed as getCustomCard.
 */
package com.bellavia.shaadicardmaker.ui.templates.model;

import com.google.gson.annotations.SerializedName;

/** One card category (splash wedding_card_category_list). */
public class WeddingCardCategory {
    @SerializedName("id")
    private int id;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("localized_category_name")
    private String localizedCategoryName;

    @SerializedName("parent_category_type")
    private String parentCategoryType;

    /**
     * When the key is missing from the JSON it stays false, the default of a boolean field Gson
     * leaves unset.
     */
    @SerializedName("flag_custom_card")
    private boolean customCard;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLocalizedCategoryName() {
        return localizedCategoryName;
    }

    public String getParentCategoryType() {
        return parentCategoryType;
    }

    public boolean getCustomCard() {
        return customCard;
    }
}
