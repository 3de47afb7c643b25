package com.bellavia.shaadicardmaker.ui.purchase.freecard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardType;

/**
 * Starts a free card purchase of the given type and returns no result.
 */
public interface FreeCardPurchaser {
    void purchase(String packageId, CardType cardType, int customCardId);
}
