/*
 * Declares the callbacks a draft-card screen offers its presenter: loading, error and base view
 * behaviour, plus delivery of the loaded card details.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details;

import com.bellavia.shaadicardmaker.span.view.BaseView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.CardDetails;

public interface DraftCardDetailsContract extends LoadingView, ErrorView, BaseView {

  void onCardLoaded(CardDetails cardDetails);

}
