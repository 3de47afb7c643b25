/*
 * Loads a category's custom-card offer and starts payment for a chosen custom card.
 */
package com.bellavia.shaadicardmaker.ui.cards.customcard.presenter;

public interface CustomCardPresenter {
    void loadCustomCard(String token, int categoryId);

    void initiatePayment(String token, int customCardId);
}
