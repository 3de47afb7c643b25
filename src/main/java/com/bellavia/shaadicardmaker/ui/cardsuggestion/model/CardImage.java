/*
 * Describes one image slot. Gson fills width, height, title and instruction from the server data,
 * and upload results are written back through setImageUrl and setCardImageId. The two transient
 * flags track upload progress on the device only, because both Gson and Java serialization skip
 * transient fields.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image slot of a template (size from the template) and, once uploaded, the card's image.
 */
public class CardImage implements Serializable {
    @SerializedName("template_image_id")
    private String templateImageId;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("image_uploaded")
    private boolean imageUploaded;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Keeps "-1" when Gson reads JSON without a card_image_id key, because the class has an
     * implicit no-argument constructor whose initializer runs first.
     */
    @SerializedName("card_image_id")
    private String cardImageId = "-1";
    @SerializedName("image_token")
    private String imageToken;
    @SerializedName("title")
    private String title;
    @SerializedName("instruction")
    private String instruction;
    @SerializedName("image_name")
    private String imageName;
    /**
     * Neither flag is sent by gson.toJson(imageList) in CreatePresenterImpl or restored after
     * deserialization; both start false.
     */
    private transient boolean uploading;
    private transient boolean reuploading;

    public String getTemplateImageId() {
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

    /**
     * imageUrl and cardImageId are the only server fields that can change after loading.
     */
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

    public String getTitle() {
        return title;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isReuploading() {
        return reuploading;
    }

    public void setReuploading(boolean reuploading) {
        this.reuploading = reuploading;
    }
}
