/*
 * Callbacks the presenter uses to deliver the card details and the fetched card file to the
 * screen, in addition to the loading and error callbacks it inherits.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

import okhttp3.ResponseBody;

public interface PurchasedCardDetailsView extends LoadingView, ErrorView, BaseView {
    void onCardDetailsLoaded(CardDetails cardDetails);

    /**
     * requestType echoes the value given to downloadCard, 1 or 2 in the shown callers.
     */
    void onCardFileReady(ResponseBody cardFile, int requestType);
}
