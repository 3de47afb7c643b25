/*
 * Callbacks through which a purchased-card screen receives a downloaded PDF body with an integer
 * type and the loaded card details, plus inherited flag, text and toggle events.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view;

import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;
import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.callbacks.ToggleListener;

import okhttp3.ResponseBody;

public interface PurchasedCardView extends FlagListener, TextListener, ToggleListener {
    /**
     * The OkHttp ResponseBody holds raw content, which the implementer reads and closes.
     */
    void onPdfLoaded(ResponseBody responseBody, int type);

    void onCardDetailsLoaded(CardDetails cardDetails);
}
