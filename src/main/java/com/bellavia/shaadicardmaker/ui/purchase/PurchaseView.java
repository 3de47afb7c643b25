/*
 * Screen contract for purchase history: besides the inherited message and loading callbacks, it
 * receives the list of purchases to display.
 */
package com.bellavia.shaadicardmaker.ui.purchase;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;
import com.bellavia.shaadicardmaker.ui.purchase.model.PurchaseHistoryDetail;

import java.util.List;

/** onTextChanged shows a message, onFlagChanged the loading state. */
public interface PurchaseView extends TextListener, FlagListener {
    void showPurchaseHistory(List<PurchaseHistoryDetail> items);
}
