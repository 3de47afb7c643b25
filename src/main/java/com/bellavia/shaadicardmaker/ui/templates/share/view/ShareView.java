package com.bellavia.shaadicardmaker.ui.templates.share.view;

import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

/**
 * A template screen that shares the template it shows.
 */
public interface ShareView {
    void shareTemplate(ShareLinkResponse response);

    void setShareEnabled(boolean enabled);
}
