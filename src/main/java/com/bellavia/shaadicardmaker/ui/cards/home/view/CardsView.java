package com.bellavia.shaadicardmaker.ui.cards.home.view;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import java.util.List;

/**
 * A screen that shows a page of the user's PDF cards.
 */
public interface CardsView {
    void onCardsReceived(List<CardDetails> cards);

    void showMessage(String message);

    void showProgress(boolean show);
}
