package com.bellavia.shaadicardmaker.ui.share.listener;

public interface ShareListener {
    /**
     * Requests a share link; type, objectId and download are forwarded unchanged.
     */
    void onShare(String type, int objectId, String download);
}
