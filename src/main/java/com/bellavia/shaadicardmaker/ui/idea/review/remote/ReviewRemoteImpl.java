package com.bellavia.shaadicardmaker.ui.idea.review.remote;

import com.bellavia.shaadicardmaker.data.api.UserApi;
import com.bellavia.shaadicardmaker.common.SessionHolder;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReviewRemoteImpl implements ReviewRemote {
    @Override
    public void fetchCards(String header, String email, boolean isReviewInitiated, ApiCallback<SessionHolder> callback) {
        Retrofit retrofit = ApiClient.createRetrofit();
        UserApi service = retrofit.create(UserApi.class);
        Call<SessionHolder> cardCall = service.submitReview(header, email, isReviewInitiated);
        cardCall.enqueue(new Callback<SessionHolder>() {

            @Override
            public void onResponse(Call<SessionHolder> call, Response<SessionHolder> response) {
                // A non-2xx reply and a transport failure both end in onComplete, so callers
                // cannot tell them apart, and onError is never called.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else
                    callback.onFailure();
            }


            @Override
            public void onFailure(Call<SessionHolder> call, Throwable t) {
                callback.onFailure();
            }
        });

    }
}
