package com.bellavia.shaadicardmaker.ui.templates.model;

import com.google.gson.annotations.SerializedName;

/** One card category (splash wedding_card_category_list). */
public class WeddingCardCategory {
    @SerializedName("id")
    private int id;

    @SerializedName("category_name")
    private String categoryName;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
