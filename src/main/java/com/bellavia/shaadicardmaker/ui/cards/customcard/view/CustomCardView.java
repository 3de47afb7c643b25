package com.bellavia.shaadicardmaker.ui.cards.customcard.view;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.cards.customcard.model.CustomCardResponse;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

/**
 * A screen offering the custom card of a category and starting its payment.
 */
public interface CustomCardView extends LoadingView, BaseView {
    void showCustomCard(CustomCardResponse customCardResponse);

    void onPaymentInitiated(InitiatePaymentResponse initiatePaymentResponse);
}
