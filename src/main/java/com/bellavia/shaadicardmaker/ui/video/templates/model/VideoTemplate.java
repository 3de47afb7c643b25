/*
 * Holds one video card template as Gson reads it from the server's JSON, each field bound to the
 * JSON key in its annotation. Every field is read-only except the bookmark flag, which has a
 * setter so the app can change it locally after a bookmark toggle. Being Serializable, an instance
 * can be written with Java serialization, for example into an Android Bundle.
 */
package com.bellavia.shaadicardmaker.ui.video.templates.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video card template: preview video, thumbnail and Play/server price.
 */
public class VideoTemplate implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("template_id")
    private int templateId;
    @SerializedName("name")
    private String name;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * A float, so a price such as 199.5 keeps its fraction; if the key is missing, Gson leaves it
     * at 0.
     */
    @SerializedName("price_android_discounted")
    private float priceAndroidDiscounted;
    @SerializedName("android_product_id")
    private String androidProductId;
    @SerializedName("bookmark_active")
    private boolean bookmarkActive;

    public int getId() {
        return id;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public float getPriceAndroidDiscounted() {
        return priceAndroidDiscounted;
    }

    public String getAndroidProductId() {
        return androidProductId;
    }

    public boolean isBookmarkActive() {
        return bookmarkActive;
    }

    /**
     * The only setter; it lets a screen flip the flag after a toggle without reloading the
     * template.
     */
    public void setBookmarkActive(boolean bookmarkActive) {
        this.bookmarkActive = bookmarkActive;
    }
}
