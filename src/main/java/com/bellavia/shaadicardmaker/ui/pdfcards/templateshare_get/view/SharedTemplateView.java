package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view;

import com.bellavia.shaadicardmaker.span.mvp.ErrorView;
import com.bellavia.shaadicardmaker.span.mvp.LoadingView;
import com.bellavia.shaadicardmaker.ui.templates.detail.model.TemplateDetails;

/**
 * Receives a shared template's details, along with the loading and error callbacks.
 */
public interface SharedTemplateView extends LoadingView, ErrorView {
    void onTemplateLoaded(TemplateDetails details);
}
