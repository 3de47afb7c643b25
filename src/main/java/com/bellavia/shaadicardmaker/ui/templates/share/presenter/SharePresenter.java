/*
 * Contract for requesting a PDF template's share link in one language.
 */
package com.bellavia.shaadicardmaker.ui.templates.share.presenter;

public interface SharePresenter {
    void requestShareLink(String token, int templateId, String lang);
}
