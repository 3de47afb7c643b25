/*
 * Callback contract that the template-details presenter drives: inherited loading and message
 * callbacks, plus delivery of the loaded VideoTemplate.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate;

public interface TemplateDetailsView  extends LoadingView, ErrorView, BaseView {
    void onTemplateDetailsLoaded(VideoTemplate payload);
}
