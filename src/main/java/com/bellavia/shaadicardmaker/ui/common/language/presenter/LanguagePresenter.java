/*
 * Contract for loading the language list with the user's access token.
 */
package com.bellavia.shaadicardmaker.ui.common.language.presenter;

public interface LanguagePresenter {
    void fetchLanguages(String token);
}
