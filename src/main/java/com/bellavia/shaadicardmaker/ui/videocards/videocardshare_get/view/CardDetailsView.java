package com.bellavia.shaadicardmaker.ui.videocards.videocardshare_get.view;

import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.ui.home.data.model.CardDetails2;

/**
 * Contract through which a presenter delivers one card; loading and error callbacks come from the
 * inherited interfaces.
 */
public interface CardDetailsView extends LoadingView, ErrorView {
    void setCardDetails(CardDetails2 cardDetails);
}
