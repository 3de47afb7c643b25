/*
 * Contract for listing bookmarked templates and setting one template's bookmark.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.bookmark.presenter;

public interface ImageTemplatePresenter {
    void loadTemplates(String token);

    void updateBookmark(String token, int templateId, String lang, boolean isBookmarked);
}
