/*
 * Declares the one action that the free card screen asks its presenter to perform.
 */
package com.bellavia.shaadicardmaker.ui.freecard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType2;

public interface CardPurchaseContract {

    void purchaseCard(String event, CardType2 cardFormat, int templateId);
}
