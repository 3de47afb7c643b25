/*
 * Runs the language request through Retrofit and turns Retrofit's two callbacks into ApiCallback's
 * three: a 2xx status goes to onSuccess, any other HTTP status to onError, and a transport or
 * conversion failure to onFailure.
 */
package com.bellavia.shaadicardmaker.ui.common.language.provider;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguagesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Loads the language list (master/languages/). */
public class LanguageModel {
    public void fetchLanguages(String token, ApiCallback<LanguagesResponse> callback) {
        // A UserApi is created from ApiClient's Retrofit on each call; enqueue returns at once.
        ApiClient.getRetrofit().create(UserApi.class).getLanguages(token, "json").enqueue(new Callback<LanguagesResponse>() {
            @Override
            public void onResponse(Call<LanguagesResponse> call, Response<LanguagesResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LanguagesResponse> call, Throwable t) {
                // The Throwable is dropped, so callers can't tell a timeout from a parse error.
                callback.onFailure();
            }
        });
    }
}
