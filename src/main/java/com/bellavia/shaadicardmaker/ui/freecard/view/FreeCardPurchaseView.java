/*
 * Combines the flag, text and toggle listener callbacks with a success hook, forming the whole
 * contract for the free card screen.
 */
package com.bellavia.shaadicardmaker.ui.freecard.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.callbacks.ToggleListener;

public interface FreeCardPurchaseView extends FlagListener, TextListener, ToggleListener {

    void showSuccess();
}
