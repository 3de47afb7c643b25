package com.bellavia.shaadicardmaker.ui.templatedetails.view;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.videotemplates.list.model.VideoTemplate;

public interface TemplateDetailsView  extends LoadingView, ErrorView {
    /**
     * Called only after the server reports success; the template's id and video URL are then used
     * by the view.
     */
    void onTemplateDetailsLoaded(VideoTemplate payload);
}
