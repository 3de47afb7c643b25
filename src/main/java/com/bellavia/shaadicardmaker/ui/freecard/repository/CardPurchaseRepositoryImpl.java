/*
 * Sends a free card purchase to the server through a Retrofit PaymentApi taken from ApiClient. It
 * passes the asynchronous result on to the caller's ApiCallback.
 */
package com.bellavia.shaadicardmaker.ui.freecard.repository;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.freecard.model.FreeCardPurchaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardPurchaseRepositoryImpl implements CardPurchaseRepository {

    @Override
    public void purchase(String eventId, CardType2 cardFormat, int templateId, final ApiCallback callback) {
        // The enum constant's name is lowercased for the request, so a constant named ABC is sent
        // as abc.
        String card = cardFormat.name().toLowerCase();
        // The PaymentApi proxy is built from ApiClient on every call; enqueue runs the request off
        // the calling thread and invokes one of the callbacks later.
        ApiClient.instance
                .createRetrofit()
                .create(PaymentApi.class)
                .purchaseFreeCard(eventId, card, templateId)
                .enqueue(new Callback<FreeCardPurchaseResponse>() {
                    @Override
                    public void onFailure(Call<FreeCardPurchaseResponse> call, Throwable t) {
                        // Request was not processed. Ask user to try again
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call<FreeCardPurchaseResponse> call, Response<FreeCardPurchaseResponse> response) {
                        // Retrofit calls onResponse for any HTTP response it receives, so the
                        // parsed body is passed on here whatever the status code.
                        callback.onSuccess(response.body());
                    }
                });
    }
}
