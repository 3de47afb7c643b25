/*
 * Submits a review over Retrofit and passes its asynchronous reply on to the app's ApiCallback,
 * mapping a 2xx reply to onSuccess and everything else to onFailure.
 */
package com.bellavia.shaadicardmaker.ui.idea.review.remote;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.common.ReviewResponse;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReviewRemoteImpl implements ReviewRemote {
    @Override
    public void fetchCards(String token, String review, boolean flagDraftMade, ApiCallback<ReviewResponse> callback) {
        Retrofit retrofit = ApiClient.createRetrofit();
        // A fresh service proxy is created on every call, so nothing is kept between requests.
        UserApi service = retrofit.create(UserApi.class);
        Call<ReviewResponse> reviewCall = service.submitReview(token, review, flagDraftMade);
        // enqueue returns at once; on Android, Retrofit runs these callbacks on the main thread.
        reviewCall.enqueue(new Callback<ReviewResponse>() {

            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                // A non-2xx reply and a transport failure both end in onFailure, so callers
                // cannot tell them apart, and onError is never called.
                if (response.isSuccessful()) {
                    // Only a 2xx status reaches here, but the body can still be null when the
                    // reply is empty.
                    callback.onSuccess(response.body());
                } else
                    callback.onFailure();
            }


            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                callback.onFailure();
            }
        });

    }
}
