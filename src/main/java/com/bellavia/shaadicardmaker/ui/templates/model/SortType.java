package com.bellavia.shaadicardmaker.ui.templates.model;

import com.google.gson.annotations.SerializedName;

/** One sort option of the template list (its key is sent as sort_type). */
public class SortType {
    @SerializedName("key")
    private String key;

    @SerializedName("localized_name")
    private String localizedName;

    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }
}
