/*
 * Gson-filled reply shared by image upload and delete. CreatePresenterImpl reads isSuccess and
 * either hands the object to the view or shows getMessage.
 */
package com.bellavia.shaadicardmaker.ui.cardsuggestion.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to uploading or deleting a card image.
 */
public class UploadImageResponse {
    /**
     * Defaults to false when the key is missing, so such a body is treated as a failure.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("card_image_id")
    private String cardImageId;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("image_token")
    private String imageToken;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCardImageId() {
        return cardImageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageToken() {
        return imageToken;
    }
}
