package com.bellavia.shaadicardmaker.ui.share.listener;

public interface ShareListener {
    /**
     * Requests a share link; token, templateId and lang are forwarded unchanged.
     */
    void onShare(String token, int templateId, String lang);
}
