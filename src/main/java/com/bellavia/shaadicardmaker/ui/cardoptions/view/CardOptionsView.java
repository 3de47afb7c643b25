/*
 * Receives an InitiatePaymentResponse to show options, plus the flag and text updates inherited
 * from the two listener interfaces.
 */
package com.bellavia.shaadicardmaker.ui.cardoptions.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

public interface CardOptionsView extends TextListener, FlagListener {
    void showOptions(InitiatePaymentResponse initiatePaymentResponse);
}
