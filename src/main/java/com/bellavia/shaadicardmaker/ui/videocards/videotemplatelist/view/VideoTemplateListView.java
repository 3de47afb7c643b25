/*
 * Declares what a screen showing paged video templates must offer, along with loading and message
 * display from its parent interfaces.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.model.VideoTemplatesResponse;

/**
 * A screen showing pages of video templates.
 */
public interface VideoTemplateListView extends LoadingView, BaseView {
    void showTemplates(VideoTemplatesResponse templatesResponseData);

    /**
     * VideoTemplateListPresenterImpl calls only this method, passing the full response on success.
     */
    void showTemplates2(VideoTemplatesResponse templatesResponseData);
}
