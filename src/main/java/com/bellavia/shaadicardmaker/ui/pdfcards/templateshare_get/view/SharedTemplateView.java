package com.bellavia.shaadicardmaker.ui.pdfcards.templateshare_get.view;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.templates.detail.model.TemplateDetails;

/**
 * Receives a shared template's details, along with the loading and error callbacks.
 */
public interface SharedTemplateView extends LoadingView, ErrorView {
    void onTemplateLoaded(TemplateDetails details);
}
