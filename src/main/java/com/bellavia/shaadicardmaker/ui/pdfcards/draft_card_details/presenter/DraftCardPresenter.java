/*
 * Contract for loading one draft card by order id and card id.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.presenter;

public interface DraftCardPresenter {

    void loadDraftCard(String orderId, int cardId);

}
