package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view;

/**
 * Receives the share link of a card and the state of the share action.
 */
public interface CardShareView {
    void onShareUrlReceived(String shareUrl);

    void setShareEnabled(boolean enabled);

    void showProgressDialog(boolean show);
}
