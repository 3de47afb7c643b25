/*
 * Gson model of one video card. Several getters are aliases over one field, so two names read the
 * same value.
 */
package com.bellavia.shaadicardmaker.ui.home.mycards.model;

import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video card of the user: render progress, status ("READY" when the video is made) and video.
 */
public class VideoCardDetails implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("card_table_id")
    private int cardTableId;
    /**
     * MyVideosTabFragment compares this to the lowercase name of CardStatus.DRAFT; any other
     * value, null included, opens the purchased details.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("card_type")
    private String type;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * A float as the server sends it; no range is enforced here.
     */
    @SerializedName("progress")
    private float progress;
    @SerializedName("card_for")
    private String cardFor;
    @SerializedName("bride_details")
    private BrideGroomDetails brideDetails;
    @SerializedName("groom_details")
    private BrideGroomDetails groomDetails;
    @SerializedName("template_details")
    private VideoTemplate templateDetails;

    public int getId() {
        return id;
    }

    public int getCardTableId() {
        return cardTableId;
    }

    /**
     * Returns cardTableId, not id; MyVideosTabFragment passes this value to the host on a tap.
     */
    public int getCardId() {
        return cardTableId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Same value as getImageUrl.
     */
    public String getThumbnail() {
        return imageUrl;
    }

    public float getProgress() {
        return progress;
    }

    public String getCardFor() {
        return cardFor;
    }

    /**
     * Same value as getCardFor.
     */
    public String getSide() {
        return cardFor;
    }

    public BrideGroomDetails getBrideDetails() {
        return brideDetails;
    }

    public BrideGroomDetails getGroomDetails() {
        return groomDetails;
    }

    public VideoTemplate getTemplateDetails() {
        return templateDetails;
    }
}
