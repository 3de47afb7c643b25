/*
 * Contract for making a video card's share link and reading a shared card.
 */
package com.bellavia.shaadicardmaker.ui.video.share.presenter;

public interface ShareLinkPresenter {
    void generateShareLink(String token, int cardTableId);

    void getSharedCard(String token, String shareId);
}
