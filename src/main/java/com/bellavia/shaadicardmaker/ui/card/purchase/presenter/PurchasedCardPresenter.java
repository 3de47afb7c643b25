package com.bellavia.shaadicardmaker.ui.card.purchase.presenter;

public interface PurchasedCardPresenter {
    void requestCardDetails(String token, int cardId);

    /**
     * requestType is handed back with the file so the screen knows what to do with it.
     */
    void downloadCard(String token, int cardId, int guestId, int requestType);
}
