/*
 * Runs the purchase-history request through Retrofit and turns its outcome into ApiCallback calls:
 * a 2xx response gives onSuccess with the body, any other status gives onError with code and
 * reason, and a transport failure gives onFailure.
 */
package com.bellavia.shaadicardmaker.ui.purchase.remote;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.general.purchases.model.PurchasedHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseRemoteImpl {
    /**
     * Holds only the most recent call; a second fetch replaces it, so cancel reaches just that
     * one.
     */
    private Call<PurchasedHistoryResponse> call;

    public void fetchPurchaseHistory(String token, int page, ApiCallback<PurchasedHistoryResponse> callback) {
        call = ApiClient.getRetrofit().create(UserApi.class).getPurchasedHistory(token, page);
        call.enqueue(new Callback<PurchasedHistoryResponse>() {
            @Override
            public void onResponse(Call<PurchasedHistoryResponse> call, Response<PurchasedHistoryResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<PurchasedHistoryResponse> call, Throwable t) {
                // A cancelled call ends in onFailure too; skipping the callback then keeps a
                // dropped request from showing an error.
                if (!call.isCanceled()) {
                    callback.onFailure();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
