/*
 * Presenter that connects TemplateDetailsView to TemplateDetailsRepository. loadTemplate switches
 * the view into loading, asks the repository for the template, and on every outcome first ends
 * loading and then shows either the template or a message. A reply can arrive successfully over
 * HTTP yet carry a failure flag in its body. In that case the server's own message is shown
 * instead of the template.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;
import com.bellavia.shaadicardmaker.ui.templatedetails.model.TemplateDetailsRepository;
import com.bellavia.shaadicardmaker.ui.templatedetails.view.TemplateDetailsView;

public class TemplateDetailsPresenterImpl implements TemplateDetailsPresenter {
    private TemplateDetailsView view;
    private TemplateDetailsRepository repository;

    public TemplateDetailsPresenterImpl(TemplateDetailsView view, TemplateDetailsRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadTemplate(String access_token, String share_id) {
        view.showLoading(true);
        // The view is held strongly by this anonymous callback until the request finishes.
        repository.fetchTemplate(access_token, share_id, new ApiCallback<SharedVideoTemplateResponse>() {
            @Override
            public void onFailure() {
                view.showLoading(false);
                view.showMessage("Unable to connect server");
            }

            @Override
            public void onError(int code, String message) {
                view.showLoading(false);
                // Treated the same as onFailure, so the code and message are not shown to the
                // user.
                view.showMessage("Unable to connect server");
            }

            @Override
            public void onSuccess(SharedVideoTemplateResponse response) {
                view.showLoading(false);
                // A second, body-level success check: the HTTP call succeeded, but the server can
                // still report failure through isSuccess and its message.
                if (response.isSuccess()) {
                    view.onTemplateDetailsLoaded(response.getTemplateDetails());
                } else {
                    view.showMessage(response.getMessage());
                }
            }
        });
    }
}
