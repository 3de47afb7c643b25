/*
 * Drives one purchase-history request for a PurchaseView: it switches the loading flag on, hands
 * the token and page to PurchaseRemoteImpl, and on each outcome switches the flag off before
 * showing either the list or a message. cancel passes straight to the remote, which holds the call
 * in flight.
 */
package com.bellavia.shaadicardmaker.ui.purchase.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.general.purchases.model.PurchasedHistoryResponse;
import com.bellavia.shaadicardmaker.ui.purchase.PurchasePresenter;
import com.bellavia.shaadicardmaker.ui.purchase.PurchaseView;
import com.bellavia.shaadicardmaker.ui.purchase.remote.PurchaseRemoteImpl;

public class PurchasePresenterImpl implements PurchasePresenter {
    private final PurchaseView view;
    private final PurchaseRemoteImpl remote;

    public PurchasePresenterImpl(PurchaseView view, PurchaseRemoteImpl remote) {
        this.view = view;
        this.remote = remote;
    }

    @Override
    public void loadPurchaseHistory(String token, int page) {
        // The flag goes on before the call is queued, and each of the three callback paths turns
        // it off first, so the loading state ends before a list or message is shown.
        view.onFlagChanged(true);
        remote.fetchPurchaseHistory(token, page, new ApiCallback<PurchasedHistoryResponse>() {
            @Override
            public void onSuccess(PurchasedHistoryResponse response) {
                view.onFlagChanged(false);
                // An HTTP success can still carry a failed body; then the server's own message is
                // shown instead of the list.
                if (response.isSuccess()) {
                    view.showPurchaseHistory(response.getPurchasedHistory());
                } else {
                    view.onTextChanged(response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.onFlagChanged(false);
                view.onTextChanged(message);
            }

            @Override
            public void onFailure() {
                view.onFlagChanged(false);
                view.onTextChanged("Please try again");
            }
        });
    }

    @Override
    public void cancel() {
        remote.cancel();
    }
}
