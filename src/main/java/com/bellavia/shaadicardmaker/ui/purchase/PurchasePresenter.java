package com.bellavia.shaadicardmaker.ui.purchase;

public interface PurchasePresenter {
    void loadPurchaseHistory(String token, int page);

    /** Drops the call in flight; its result is not shown. */
    void cancel();
}
