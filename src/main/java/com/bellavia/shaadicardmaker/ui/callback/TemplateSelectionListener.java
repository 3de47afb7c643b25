/*
 * Callback for the template-selection flow: receives the payment-initiation response and, through
 * its parent interfaces, error and loading updates.
 */
package com.bellavia.shaadicardmaker.ui.callback;

import com.bellavia.shaadicardmaker.span.view.ErrorView;
import com.bellavia.shaadicardmaker.span.view.LoadingView;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

public interface TemplateSelectionListener extends ErrorView, LoadingView {

	void onTemplateSelected(InitiatePaymentResponse initiatePaymentResponse);

}
