/*
 * View contract: on top of the loading and base calls, it receives each page's response whole
 * through showTemplates, including the success flag and the page count.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

/**
 * A screen showing pages of PDF templates.
 */
public interface TemplateListView extends LoadingView, BaseView {
    void showTemplates(ImageTemplatesResponse templatesResponseData);
}
