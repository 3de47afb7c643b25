package com.bellavia.shaadicardmaker.ui.templates.details.presenter;

/**
 * Loads one page of PDF templates; requestTemplates is the other callers' name for fetchTemplates.
 */
public interface TemplateDetailsPresenter {
    void fetchTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                        String sortType);

    void requestTemplates(String token, String lang, String pageNumber, String cardType, String templateTypeIds,
                          String sortType);
}
