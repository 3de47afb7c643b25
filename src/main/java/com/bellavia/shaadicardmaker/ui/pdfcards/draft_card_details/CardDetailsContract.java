/*
 * Declares one callback type that merges three listener interfaces and adds a method taking loaded
 * card details.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.callbacks.ToggleListener;

public interface CardDetailsContract extends FlagListener, TextListener, ToggleListener {
    /**
     * Receives the loaded CardDetails; the interface sets no call order relative to the inherited
     * listener methods.
     */
    void onCardLoaded(CardDetails cardDetails);
}
