/*
 * Fetches a draft card asynchronously; the result arrives through the supplied ApiCallback rather
 * than a return value.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface DraftCardRepository {
    void fetchDraftCard(String orderId, int cardId, ApiCallback apiCallback);
}
