/*
 * Fetches a share link with Retrofit and maps the result onto ApiCallback. A 2xx response goes to
 * onSuccess with its body, while network failures and non-2xx responses both go to onFailure.
 * onError is never called from this class.
 */
package com.bellavia.shaadicardmaker.ui.share.remote;

import android.util.Log;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.share.model.ShareLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareRepositoryImpl implements ShareRepository {

    @Override
    public void requestShareLink(String token, int templateId, String lang, ApiCallback<ShareLinkResponse> callback) {

        // A new API proxy is created on each request; enqueue runs the call off the caller's
        // thread, and Retrofit on Android delivers the callbacks on the main thread.
        ApiClient.getRetrofit().create(VideoTemplateApi.class)
                .getShareLink(token, templateId, lang)
                .enqueue(new Callback<ShareLinkResponse>() {
                    @Override
                    public void onFailure(Call<ShareLinkResponse> call, Throwable t) {
                        Log.d("TemplateShareProviderIm", "onFailure: ");
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call<ShareLinkResponse> call, Response<ShareLinkResponse> response) {
                        Log.d("TemplateShareProviderIm", "onResponse: ");
                        if (response.isSuccessful()) {
                            // A successful response with no body reaches onSuccess as null.
                            callback.onSuccess(response.body());
                        } else {
                            // HTTP error codes are dropped here, which is why callers only ever
                            // see a plain failure.
                            callback.onFailure();
                        }
                    }
                });
    }
}
