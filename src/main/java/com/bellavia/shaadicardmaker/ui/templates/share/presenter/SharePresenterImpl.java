/*
 * Requests a template's share link for a ShareView and hands the whole ShareLinkResponse to
 * shareTemplate; the only other view call is the share toggle around the request.
 */
package com.bellavia.shaadicardmaker.ui.templates.share.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;
import com.bellavia.shaadicardmaker.ui.templates.share.provider.ShareInteractor;
import com.bellavia.shaadicardmaker.ui.templates.share.view.ShareView;

public class SharePresenterImpl implements SharePresenter {
    private final ShareView view;
    private final ShareInteractor interactor;

    public SharePresenterImpl(ShareView view, ShareInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void requestShareLink(String token, int templateId, String lang) {
        // The share action stays disabled until the request ends either way.
        view.setShareEnabled(false);
        interactor.requestShareLink(token, templateId, lang, new ApiCallback<ShareLinkResponse>() {
            @Override
            public void onSuccess(ShareLinkResponse response) {
                view.setShareEnabled(true);
                // The whole response goes to the view, not just its link.
                view.shareTemplate(response);
            }

            @Override
            public void onError(int code, String message) {
                // Errors are silent: code, message and failure cause are dropped, and only the
                // share action comes back.
                view.setShareEnabled(true);
            }

            @Override
            public void onFailure() {
                view.setShareEnabled(true);
            }
        });
    }
}
