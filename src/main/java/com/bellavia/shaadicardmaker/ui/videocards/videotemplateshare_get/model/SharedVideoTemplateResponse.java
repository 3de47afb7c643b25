/*
 * Holds the server's answer when a shared video template is fetched, and Gson fills it from the
 * annotated keys.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;

/**
 * Answer to video_card/share_template/ (GET): the shared video template.
 */
public class SharedVideoTemplateResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * The template arrives as a full VideoTemplate, so it can be shown the same way as a template
     * from the list.
     */
    @SerializedName("template_details")
    private VideoTemplate templateDetails;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public VideoTemplate getTemplateDetails() {
        return templateDetails;
    }
}
