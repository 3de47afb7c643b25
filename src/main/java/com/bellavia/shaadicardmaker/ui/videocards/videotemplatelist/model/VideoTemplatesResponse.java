/*
 * Holds one page of video templates as Gson reads it, and serves both the template list request
 * and the bookmark list request.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model;

import com.google.gson.annotations.SerializedName;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;
import java.util.List;

/**
 * Answer to video_card/templates/ and video_card/bookmark/list/: one page of video templates.
 */
public class VideoTemplatesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * This is null when the key is missing, so a reply with success false may have no list.
     */
    @SerializedName("video_template_list")
    private List<VideoTemplate> videoTemplateList;
    /**
     * The number of pages the server reports, which a caller compares with its page number to know
     * when to stop loading.
     */
    @SerializedName("total_pages")
    private int totalPages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<VideoTemplate> getVideoTemplateList() {
        return videoTemplateList;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
