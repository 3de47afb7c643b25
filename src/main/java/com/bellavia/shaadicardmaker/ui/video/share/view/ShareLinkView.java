package com.bellavia.shaadicardmaker.ui.video.share.view;

import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.DraftCardDetailsView;

/**
 * A video card screen that shares its card; a shared card it opens arrives as showDraftCard.
 */
public interface ShareLinkView extends DraftCardDetailsView {
    void onShareLinkReady(String shareLink);

    void setShareEnabled(boolean enabled);
}
