package com.bellavia.shaadicardmaker.ui.share.card.interactor;

import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for the share link of a PDF card (card/share_card/).
 */
public class ShareCardInteractorImpl {
    public void fetchShareUrl(String token, int cardTableId, ApiCallback<ShareLinkResponse> callback) {
        ApiClient.createRetrofit()
                .create(CardApi.class)
                .shareCard(token, cardTableId)
                .enqueue(new Callback<ShareLinkResponse>() {
                    @Override
                    public void onResponse(Call<ShareLinkResponse> call, Response<ShareLinkResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareLinkResponse> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }
}
