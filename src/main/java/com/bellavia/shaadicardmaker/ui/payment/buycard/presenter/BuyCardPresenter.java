package com.bellavia.shaadicardmaker.ui.payment.buycard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

/**
 * Starts paying for a card; initiatePayment (PDF) and buyCard (video) do the same request.
 */
public interface BuyCardPresenter {
    void initiatePayment(String token, CardType2 cardType, int cardTableId);

    void buyCard(String token, CardType2 cardType, int cardTableId);
}
