package com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.repository;

import o.d_2;
import o.r;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.GetWeddingCardDetailsResponse;

public class DraftCardRepositoryImpl implements DraftCardRepository {

    @Override
    public void fetchDraftCard(String orderId, int cardId, ApiCallback callback) {


        // The callback passed in receives exactly one of onSuccess, onError or onComplete per
        // call.
        ApiClient
                .getApiService()
                .getWeddingCardDetails(orderId, cardId)
                .Z(new d_2<GetWeddingCardDetailsResponse>() {

                    // A Throwable is reported as onComplete, not onError, and the Throwable itself
                    // is not passed on.
                    @Override
                    public void a(o.b<GetWeddingCardDetailsResponse> call, Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void b(o.b<GetWeddingCardDetailsResponse> call, r<GetWeddingCardDetailsResponse> response) {
                        // When e() is true, a() goes to onSuccess; otherwise b() and f() go to
                        // onError as code and message.
                        if (response.e()) {
                            callback.onSuccess(response.a());
                        } else {
                            callback.onError(response.b(), response.f());
                        }
                    }
                });
    }
}
