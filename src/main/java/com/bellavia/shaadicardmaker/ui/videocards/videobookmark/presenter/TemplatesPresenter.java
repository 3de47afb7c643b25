/*
 * Declares two presenter calls: one loads the bookmarked video templates, the other toggles one
 * template's bookmark.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videobookmark.presenter;

public interface TemplatesPresenter {
    void loadVideoTemplates(String token);

    void bookmarkTemplate(String token, int templateId, String lang, boolean isBookmarked);
}
