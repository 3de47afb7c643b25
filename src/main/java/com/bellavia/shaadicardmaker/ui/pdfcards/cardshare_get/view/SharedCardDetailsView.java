/*
 * Contract through which a loaded card is handed back, plus the inherited progress flag and text
 * message callbacks.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_get.view;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;

public interface SharedCardDetailsView extends FlagListener, TextListener {
    void showCardDetails(CardDetails cardDetails);
}
