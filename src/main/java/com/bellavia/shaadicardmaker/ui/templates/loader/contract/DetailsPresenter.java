/*
 * Contract for loading the template behind one share id.
 */
package com.bellavia.shaadicardmaker.ui.templates.loader.contract;

public interface DetailsPresenter {
    void loadDetails(String token, String shareId);
}
