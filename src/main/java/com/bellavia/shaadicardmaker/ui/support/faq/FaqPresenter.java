/*
 * Starts loading the FAQ list with the given access token.
 */
package com.bellavia.shaadicardmaker.ui.support.faq;

public interface FaqPresenter {
    void loadFaqs(String accessToken);
}
