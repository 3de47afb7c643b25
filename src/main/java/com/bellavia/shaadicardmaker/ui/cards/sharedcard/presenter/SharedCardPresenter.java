/*
 * Contract for loading the card behind a share id into a view.
 */
package com.bellavia.shaadicardmaker.ui.cards.sharedcard.presenter;

public interface SharedCardPresenter {
    void loadSharedCard(String token, String shareId);
}
