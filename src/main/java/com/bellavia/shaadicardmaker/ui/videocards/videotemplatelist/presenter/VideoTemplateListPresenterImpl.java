/*
 * Requests one page of video templates through VideoTemplateListModel and reports the result to
 * VideoTemplateListView. Loading is shown before the request is queued. Each of the three outcomes
 * clears the loading indicator before it shows either the templates or a message.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.provider.VideoTemplateListModel;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view.VideoTemplateListView;

public class VideoTemplateListPresenterImpl implements VideoTemplateListPresenter {
    private final VideoTemplateListView view;
    private final VideoTemplateListModel model;

    public VideoTemplateListPresenterImpl(VideoTemplateListView view, VideoTemplateListModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                               String sortType) {
        // The indicator goes on before the model queues the call, so it is visible while the
        // request runs.
        view.showLoading(true);
        model.fetchTemplates(token, lang, pageNumber, cardType, templateTypeIds, sortType,
                new ApiCallback<VideoTemplatesResponse>() {
                    @Override
                    public void onSuccess(VideoTemplatesResponse response) {
                        view.showLoading(false);
                        // showTemplates2 receives the whole response rather than just the list, so
                        // the view also gets total_pages; showTemplates is never called from here.
                        if (response.isSuccess()) view.showTemplates2(response);
                        else view.showMessage(response.getMessage());
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.showLoading(false);
                        view.showMessage("Please try again");
                    }

                    @Override
                    public void onFailure() {
                        view.showLoading(false);
                        view.showMessage("Please try again");
                    }
                });
    }
}
