package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import com.bellavia.shaadicardmaker.ui.templates.model.TemplatesResponse;

/**
 * Callbacks for a template list screen; onTextChanged carries a message for the user.
 */
public interface SortFilterView {

    void showTemplates(TemplatesResponse templatesResponse);

    void onTextChanged(String text);
}
