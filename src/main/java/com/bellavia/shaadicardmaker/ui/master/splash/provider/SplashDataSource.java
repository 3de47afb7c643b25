/*
 * Fetches splash data through Retrofit and passes the outcome to an untyped ApiCallback. A base
 * URL that cannot be used fails before any request is sent, and a transport or parsing failure
 * also maps to onFailure.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.provider;

import android.util.Log;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashDataSource implements SplashService {
    @Override
    public void fetchSplash(String accessToken,String deviceInfo, int appVersion, String language, String country, String countryCode,ApiCallback callback) {
        Retrofit retrofit;
        try {
            retrofit = ApiClient.getRetrofit();
        } catch (IllegalArgumentException e) {
            // The base-URL setting holds no usable URL (e.g. empty): the same path as no network.
            callback.onFailure();
            return;
        }
        UserApi service = retrofit.create(UserApi.class);
        // The last argument is a fixed "json" value sent with every request.
        Call<SplashResponse> splashCall = service.getSplash(accessToken,deviceInfo, appVersion,
                language, country, countryCode, "json");
        splashCall.enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                Log.d("Response",""+response.code());
                // Every HTTP reply lands here, non-2xx ones included, and for those Retrofit's
                // body() is null, so callers must handle a null payload.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                // Network and parse failures are reported through onFailure, never through
                // onError.
                callback.onFailure();
                // The trace prints after the callback has already run.
                t.printStackTrace();
            }
        });
    }
}
