/*
 * Declares the request for one page of video templates, filtered and sorted by the given string
 * parameters.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.presenter;

public interface VideoTemplateListPresenter {
    void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                        String sortType);
}
