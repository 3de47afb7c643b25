package com.bellavia.shaadicardmaker.ui.freecard.presenter;

import com.bellavia.shaadicardmaker.common.enums.CardFormat;

public interface CardPurchaseContract {

    /**
     * Starts a free-card purchase; the first argument is passed on as the repository's event id.
     */
    void purchaseCard(String event, CardFormat cardFormat, int templateId);
}
