/*
 * View for the language list: the shared loading and error callbacks plus onLanguagesLoaded, which
 * receives the whole reply rather than just the list.
 */
package com.bellavia.shaadicardmaker.ui.common.language.view;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;

public interface LanguageView extends LoadingView, ErrorView {
    void onLanguagesLoaded(LanguagesResponse response);
}
