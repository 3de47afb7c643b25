/*
 * Gson model of the share-link reply; getShareLink returns the share_link JSON field, or null when
 * it is absent.
 */
package com.bellavia.shaadicardmaker.ui.share.model;

import com.google.gson.annotations.SerializedName;

public class ShareLinkResponse {

    @SerializedName("share_link")
    private String shareLink;

    public String getShareLink() {
        return shareLink;
    }
}
