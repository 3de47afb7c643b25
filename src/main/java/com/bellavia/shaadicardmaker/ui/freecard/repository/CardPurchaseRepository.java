/*
 * Hides where a free card purchase is sent, and reports the outcome through an ApiCallback instead
 * of a return value.
 */
package com.bellavia.shaadicardmaker.ui.freecard.repository;

import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface CardPurchaseRepository {

    void purchase(String eventId, CardType2 cardFormat, int templateId, ApiCallback apiCallback);
}
