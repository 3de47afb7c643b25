/*
 * Callback contract for a view that receives a template list response and changes to entered text.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view;

import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.model.ImageTemplatesResponse;

public interface SortFilterView {

    void showTemplates(ImageTemplatesResponse templatesResponse);

    void onTextChanged(String text);
}
