/*
 * Contract for requesting the share link of one PDF card.
 */
package com.bellavia.shaadicardmaker.ui.share.card.presenter;

public interface ShareCardPresenter {
    void fetchShareUrl(String token, int cardTableId);
}
