/*
 * Gson model of one page of purchase history: a success flag, a server message and the
 * PurchaseHistoryDetail list under "purchased_history". The reply carries no page count or
 * has-more flag.
 */
package com.bellavia.shaadicardmaker.ui.general.purchases.model;

import com.bellavia.shaadicardmaker.ui.purchase.model.PurchaseHistoryDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of user/purchased_history/ (one page). */
public class PurchasedHistoryResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("purchased_history")
    private List<PurchaseHistoryDetail> purchasedHistory;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<PurchaseHistoryDetail> getPurchasedHistory() {
        return purchasedHistory;
    }
}
