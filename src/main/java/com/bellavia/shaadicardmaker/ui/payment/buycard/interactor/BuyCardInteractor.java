package com.bellavia.shaadicardmaker.ui.payment.buycard.interactor;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.payment.initiate.model.InitiatePaymentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens a payment on the server for one card (card/initiate_payment/).
 */
public class BuyCardInteractor {
    public void initiatePayment(String token, CardType2 cardType, int cardTableId,
                                ApiCallback<InitiatePaymentResponse> callback) {
        ApiClient.createRetrofit()
                .create(PaymentApi.class)
                .initiatePaymentByType(token, cardType.name().toLowerCase(), cardTableId)
                .enqueue(new Callback<InitiatePaymentResponse>() {
                    @Override
                    public void onResponse(Call<InitiatePaymentResponse> call, Response<InitiatePaymentResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<InitiatePaymentResponse> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }
}
