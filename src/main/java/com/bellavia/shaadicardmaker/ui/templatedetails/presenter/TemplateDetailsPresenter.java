/*
 * Entry point the view uses to request a shared template's details.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.presenter;

public interface TemplateDetailsPresenter {
    void loadTemplate(String access_token, String share_id);
}
