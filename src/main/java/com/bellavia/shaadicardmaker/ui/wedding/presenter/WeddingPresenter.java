/*
 * Contract for loading card categories and cancelling the pending request.
 */
package com.bellavia.shaadicardmaker.ui.wedding.presenter;

public interface WeddingPresenter {

    void fetchCategories(String accessToken,String langCode,String cardOrientation,String parentCardTypeId);

    void cancel();
}
