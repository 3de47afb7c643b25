package com.bellavia.shaadicardmaker.ui.purchase.freecard.provider;

import com.bellavia.shaadicardmaker.api.PaymentApi;
import com.bellavia.shaadicardmaker.common.enums.CardType;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.purchase.freecard.model.FreeCardPurchaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeCardServiceImpl implements FreeCardService {

    @Override
    public void purchaseRemote(String guestId, CardType cardType, int customCardId, ApiCallback callback) {
        // The API expects the enum constant name in lower case. toLowerCase() without arguments
        // uses the default locale.
        String cardTypeName = cardType.name().toLowerCase();
        Call<FreeCardPurchaseResponse> call = ApiClient.Companion.getRetrofit()
                .create(PaymentApi.class)
                .purchaseFreeCard(guestId, cardTypeName, customCardId);
        // On Android, Retrofit runs these callbacks on the main thread.
        call.enqueue(new Callback<FreeCardPurchaseResponse>() {
            @Override
            public void onFailure(Call<FreeCardPurchaseResponse> call, Throwable t) {
                // Network and conversion errors end here. This service never calls onError.
                callback.onFailure();
            }

            @Override
            public void onResponse(Call<FreeCardPurchaseResponse> call, Response<FreeCardPurchaseResponse> response) {
                // Non-2xx responses carry no body
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
