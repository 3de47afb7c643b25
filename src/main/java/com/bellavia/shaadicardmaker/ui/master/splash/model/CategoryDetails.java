/*
 * Gson model for one category entry, binding snake_case JSON keys to fields and exposing the
 * image, name and id through getters.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.model;

import com.google.gson.annotations.SerializedName;

public class CategoryDetails {
    @SerializedName("id")
    private int id;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * Type and custom-card flag have no getters; only toString reads them.
     */
    @SerializedName("category_type")
    private String categoryType;

    @SerializedName("image")
    private String categoryImage;

    /**
     * A missing key leaves this false, Gson's default for an absent boolean.
     */
    @SerializedName("is_custom_card")
    private boolean isCustomCard;

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the JSON id key under a category-specific name.
     */
    public int getCategoryId() {
        return id;
    }

    @Override
    public String toString() {
        return "CategoryDetails{" +
                "id=" + id +
                ", categoryName='" + categoryName + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", categoryImage='" + categoryImage + '\'' +
                ", isCustomCard=" + isCustomCard +
                '}';
    }
}
