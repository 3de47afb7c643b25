package com.bellavia.shaadicardmaker.ui.share.listener;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.share.remote.ShareRepository;
import com.bellavia.shaadicardmaker.ui.share.view.ShareView;

/**
 * Drives ShareView through one share-link request made via the repository.
 */
public class SharePresenter implements ShareListener {
    private ShareView view;
    private ShareRepository repository;

    public SharePresenter(ShareView view, ShareRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void onShare(String type, int objectId, String download) {
        // setLoading2 is false while the request runs and is set back to true on every outcome.
        view.setLoading2(false);
        view.showProgressBar(true);
        repository.requestShareLink(type, objectId,download, new ApiCallback<ShareLinkResponse>() {
            @Override
            public void onFailure() {
                view.setLoading2(true);
                view.showProgressBar(false);
                view.showError("Unable to connect to server");
            }

            // Server errors show the same message as connection failures.
            @Override
            public void onError(int errorCode, String message) {
                view.setLoading2(true);
                view.showProgressBar(false);
                view.showError("Unable to connect to server");
            }

            @Override
            public void onSuccess(ShareLinkResponse response) {
                view.setLoading2(true);
                view.showProgressBar(false);
                view.showShareLink(response);
            }
        });
    }
}
