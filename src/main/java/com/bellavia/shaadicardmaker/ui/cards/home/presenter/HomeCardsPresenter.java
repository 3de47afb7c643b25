/*
 * Contract for paging cards into a view and for detaching that view.
 */
package com.bellavia.shaadicardmaker.ui.cards.home.presenter;

public interface HomeCardsPresenter {
    void loadCards(String token, int page, String status);

    void onDestroy();
}
