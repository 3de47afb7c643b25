/*
 * Connects the share screen to the share-link repository. onShare disables sharing and shows
 * progress, then asks the repository for a link. Every callback re-enables sharing and hides
 * progress, then either shows the link or a fixed error message.
 */
package com.bellavia.shaadicardmaker.ui.share.listener;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.share.remote.ShareRepository;
import com.bellavia.shaadicardmaker.ui.share.view.ShareView;

public class SharePresenter implements ShareListener {
    private ShareView view;
    private ShareRepository repository;

    public SharePresenter(ShareView view, ShareRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onShare(String token, int templateId, String lang) {
        // Sharing is disabled while the request runs and enabled again on every outcome.
        view.setShareEnabled(false);
        view.showProgressBar(true);
        repository.requestShareLink(token, templateId,lang, new ApiCallback<ShareLinkResponse>() {
            @Override
            public void onFailure() {
                // Restoring the controls before the message leaves the user free to retry right
                // away.
                view.setShareEnabled(true);
                view.showProgressBar(false);
                view.showError("Unable to connect to server");
            }

            @Override
            public void onError(int errorCode, String message) {
                // The server's error code and message are ignored; the user sees the same text as
                // for a network failure.
                view.setShareEnabled(true);
                view.showProgressBar(false);
                view.showError("Unable to connect to server");
            }

            @Override
            public void onSuccess(ShareLinkResponse response) {
                view.setShareEnabled(true);
                view.showProgressBar(false);
                // The response is passed on as received, so a null body or null link reaches the
                // view unchecked.
                view.showShareLink(response);
            }
        });
    }
}
