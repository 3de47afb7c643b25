/*
 * Builds a Retrofit UserApi client for the base URL in the constructor and adapts its callbacks to
 * ApiCallback. fetchFaqs enqueues the call, so it returns at once and the callback fires later. A
 * transport or conversion failure becomes onFailure with no detail, a 2xx reply becomes onSuccess
 * with the parsed body, and any other status becomes onError.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.provider;

import com.bellavia.shaadicardmaker.config.ApiConstants;
import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqRepository;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqRepositoryImpl implements FaqRepository {
    UserApi api;

    public FaqRepositoryImpl() {
        this.api = ApiClient.forBaseUrl(ApiConstants.BASE_URL).create(UserApi.class);
    }

    @Override
    public void fetchFaqs(String accessToken, ApiCallback<FaqListResponse> callback) {
        api.getFaqs(accessToken).enqueue(new Callback<FaqListResponse>() {
            @Override
            public void onFailure(Call<FaqListResponse> call, Throwable t) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call<FaqListResponse> call, Response<FaqListResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else  {
                    // message() is the HTTP reason phrase, not the body. A 404, for example, gives
                    // onError(404, "Not Found").
                    callback.onError(response.code(), response.message());
                }
            }
        });
    }
}
