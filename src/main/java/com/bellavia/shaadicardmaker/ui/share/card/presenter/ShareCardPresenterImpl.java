/*
 * Requests a PDF card's share link for a CardShareView, disabling sharing and showing a progress
 * dialog until the reply; the link goes to onShareUrlReceived.
 */
package com.bellavia.shaadicardmaker.ui.share.card.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.view.CardShareView;
import com.bellavia.shaadicardmaker.ui.share.card.interactor.ShareCardInteractorImpl;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

public class ShareCardPresenterImpl implements ShareCardPresenter {
    private final CardShareView view;
    private final ShareCardInteractorImpl interactor;

    public ShareCardPresenterImpl(CardShareView view, ShareCardInteractorImpl interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void fetchShareUrl(String token, int cardTableId) {
        // Sharing is disabled first so repeated taps cannot queue another request while this one
        // runs; each callback path re-enables it.
        view.setShareEnabled(false);
        view.showProgressDialog(true);
        interactor.fetchShareUrl(token, cardTableId, new ApiCallback<ShareLinkResponse>() {
            @Override
            public void onSuccess(ShareLinkResponse response) {
                view.setShareEnabled(true);
                // Unlike the two error paths, this one does not call showProgressDialog(false)
                // before handing over the link.
                view.onShareUrlReceived(response.getShareLink());
            }

            @Override
            public void onError(int code, String message) {
                // The server code and message are not shown; the user only sees the dialog close
                // and sharing return.
                view.setShareEnabled(true);
                view.showProgressDialog(false);
            }

            @Override
            public void onFailure() {
                view.setShareEnabled(true);
                view.showProgressDialog(false);
            }
        });
    }
}
