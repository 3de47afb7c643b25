/*
 * Handles both sides of video card sharing for a ShareLinkView: generateShareLink makes a link for
 * a card table id, toggling the share action around the request, and getSharedCard loads the card
 * behind a share id, toggling the loading flag. Both route errors and failures to the same retry
 * text.
 */
package com.bellavia.shaadicardmaker.ui.video.share.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.video.share.provider.ShareLinkInteractor;
import com.bellavia.shaadicardmaker.ui.video.share.view.ShareLinkView;
import com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.model.SharedVideoCardResponse;

public class ShareLinkPresenterImpl implements ShareLinkPresenter {
    private final ShareLinkView view;
    private final ShareLinkInteractor interactor;

    public ShareLinkPresenterImpl(ShareLinkView view, ShareLinkInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void generateShareLink(String token, int cardTableId) {
        // Only the share action is toggled here, not the loading flag, so the view gets no loading
        // state for this request.
        view.setShareEnabled(false);
        interactor.generateShareLink(token, cardTableId, new ApiCallback<ShareLinkResponse>() {
            @Override
            public void onSuccess(ShareLinkResponse response) {
                view.setShareEnabled(true);
                // Only the link string reaches the view; the rest of the response is not used.
                view.onShareLinkReady(response.getShareLink());
            }

            @Override
            public void onError(int code, String message) {
                view.setShareEnabled(true);
                view.onTextChanged("Please try again");
            }

            @Override
            public void onFailure() {
                view.setShareEnabled(true);
                view.onTextChanged("Please try again");
            }
        });
    }

    @Override
    public void getSharedCard(String token, String shareId) {
        view.onFlagChanged(true);
        interactor.getSharedCard(token, shareId, new ApiCallback<SharedVideoCardResponse>() {
            @Override
            public void onSuccess(SharedVideoCardResponse response) {
                view.onFlagChanged(false);
                // A failed body shows the server's message; showDraftCard is only reached with
                // isSuccess true.
                if (response.isSuccess()) {
                    view.showDraftCard(response.getCardDetails());
                } else {
                    view.onTextChanged(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // Error and failure show the fixed retry text; the onError code and message are
                // discarded.
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }
        });
    }
}
