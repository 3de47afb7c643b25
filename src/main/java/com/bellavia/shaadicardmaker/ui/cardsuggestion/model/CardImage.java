package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image slot of a template (size from the template) and, once uploaded, the card's image.
 */
public class CardImage implements Serializable {
    @SerializedName("template_image_id")
    private int templateImageId;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("image_uploaded")
    private boolean imageUploaded;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("card_image_id")
    private String cardImageId;
    @SerializedName("image_token")
    private String imageToken;

    public int getTemplateImageId() {
        return templateImageId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean getImageUploaded() {
        return imageUploaded;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCardImageId() {
        return cardImageId;
    }

    public void setCardImageId(String cardImageId) {
        this.cardImageId = cardImageId;
    }

    public String getImageToken() {
        return imageToken;
    }
}
