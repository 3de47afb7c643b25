/*
 * Fetches wedding card details with Retrofit and maps Retrofit's two callback methods onto the
 * three ApiCallback outcomes. The request is queued with enqueue, so fetchDraftCard returns at
 * once and the callback runs later.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.api.CardApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;

public class DraftCardRepositoryImpl implements DraftCardRepository {

    @Override
    public void fetchDraftCard(String orderId, int cardId, ApiCallback callback) {


        // The Call is not stored, so nothing in this class can cancel the request once it is
        // queued.
        ApiClient.createRetrofit()
                .create(CardApi.class)
                .getCardDetails(orderId, cardId)
                .enqueue(new Callback<GetWeddingCardDetailsResponse>() {

                    // A Throwable is reported as onFailure, not onError, and the Throwable itself
                    // is not passed on.
                    @Override
                    public void onFailure(Call<GetWeddingCardDetailsResponse> call, Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call<GetWeddingCardDetailsResponse> call, Response<GetWeddingCardDetailsResponse> response) {
                        // When isSuccessful() is true, body() goes to onSuccess; otherwise code() and
                        // message() go to onError.
                        if (response.isSuccessful()) {
                            // For a success status with an empty body, body() is null and that
                            // null goes to onSuccess unchanged.
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }
                });
    }
}
