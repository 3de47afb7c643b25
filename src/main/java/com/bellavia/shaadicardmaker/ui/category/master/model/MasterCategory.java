/*
 * Plain Gson model of one category: the "id", "name" and "image" keys fill private fields that are
 * read only through the three getters.
 */
package com.bellavia.shaadicardmaker.ui.category.master.model;

import com.google.gson.annotations.SerializedName;

/**
 * A top-level card category shown on the home screen.
 */
public class MasterCategory {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
