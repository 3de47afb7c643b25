package com.bellavia.shaadicardmaker.ui.templatedetails.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;
import com.bellavia.shaadicardmaker.ui.templatedetails.model.TemplateDetailsRepository;
import com.bellavia.shaadicardmaker.ui.templatedetails.view.TemplateDetailsView;

public class TemplateDetailsPresenterImpl implements TemplateDetailsPresenter {
    private TemplateDetailsView loadTemplate;
    private TemplateDetailsRepository repository;

    public TemplateDetailsPresenterImpl(TemplateDetailsView loadTemplate, TemplateDetailsRepository repository) {
        this.loadTemplate = loadTemplate;
        this.repository = repository;
    }

    @Override
    public void loadTemplate(String access_token, String share_id) {
        // The spinner goes on before the request and every callback path turns it off, so a new
        // branch must also call showLoading(false).
        loadTemplate.showLoading(true);
        repository.fetchTemplate(access_token, share_id, new ApiCallback<SharedVideoTemplateResponse>() {
            @Override
            public void onError() {
                loadTemplate.showLoading(false);
                loadTemplate.showMessage("Unable to connect server");
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport errors and HTTP failures show the same fixed text; only a reply whose
                // body reports failure shows the server's own message.
                loadTemplate.showLoading(false);
                loadTemplate.showMessage("Unable to connect server");
            }

            @Override
            public void onSuccess(SharedVideoTemplateResponse response) {
                loadTemplate.showLoading(false);
                // A successful HTTP reply can still report failure in its body, and then the
                // server's message is shown instead of the template.
                if (response.isSuccess()) {
                    loadTemplate.onTemplateDetailsLoaded(response.getTemplateDetails());
                } else {
                    loadTemplate.showMessage(response.getMessage());
                }
            }
        });
    }
}
