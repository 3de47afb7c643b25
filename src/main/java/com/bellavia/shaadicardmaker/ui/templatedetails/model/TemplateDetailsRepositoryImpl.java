/*
 * Retrofit-backed repository that asks VideoTemplateApi for a shared template's details and turns
 * the asynchronous Retrofit outcome into ApiCallback calls. Transport failures and unsuccessful
 * HTTP replies both become onFailure, and a successful reply becomes onSuccess with the parsed
 * body. The Retrofit instance and API proxy are obtained anew on every fetch, and nothing is
 * cached between calls.
 */
package com.bellavia.shaadicardmaker.ui.templatedetails.model;

import com.bellavia.shaadicardmaker.data.api.VideoTemplateApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplateshare_get.model.SharedVideoTemplateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TemplateDetailsRepositoryImpl implements TemplateDetailsRepository {
    @Override
    public void fetchTemplate(String access_token, String share_id, ApiCallback<SharedVideoTemplateResponse> callback) {
        Retrofit client = ApiClient.getRetrofit();
        VideoTemplateApi apiCall = client.create(VideoTemplateApi.class);

        // enqueue returns at once, and exactly one of onFailure or onResponse below runs later for
        // this request.
        apiCall.getSharedTemplateDetails(access_token, share_id).enqueue(new Callback<SharedVideoTemplateResponse>() {
            @Override
            public void onFailure(Call<SharedVideoTemplateResponse> call, Throwable throwable) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call<SharedVideoTemplateResponse> call, Response<SharedVideoTemplateResponse> response) {
                // Non-2xx replies are reported as onFailure, never onError, so the HTTP code and
                // message are not passed on.
                if (response.isSuccessful()) {
                    // For a 2xx reply Retrofit may still give a null body, and it is passed on as
                    // is.
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
