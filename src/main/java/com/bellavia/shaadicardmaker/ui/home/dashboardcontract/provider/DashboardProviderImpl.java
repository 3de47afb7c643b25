/*
 * Sends the dashboard request over Retrofit. Each call builds a TemplateApi from the shared
 * ApiClient, enqueues getHome and turns the outcome into ApiCallback methods. A successful HTTP
 * status goes to onSuccess with the body, other statuses go to onError with the code and reason
 * phrase, and failures to get any response go to onFailure.
 */
package com.bellavia.shaadicardmaker.ui.home.dashboardcontract.provider;

import android.util.Log;

import com.bellavia.shaadicardmaker.api.TemplateApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.network.ApiClient;
import com.bellavia.shaadicardmaker.ui.home.dashboard.model.CategoryTemplateListResponse;
import com.bellavia.shaadicardmaker.ui.home.dashboardcontract.DashboardProvider;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DashboardProviderImpl implements DashboardProvider {
    private final String tag = "DashboardProviderImpl";

    /**
     * Holds only the latest request, and a second fetch replaces it without cancelling the first.
     */
    private Call<CategoryTemplateListResponse> call;

    @Override
    public void fetchDashboard(String token, int page, String limit, String userId, String lang, ApiCallback<CategoryTemplateListResponse> callback) {
        TemplateApi loadTemplatesApi = ApiClient.instance.retrofit().create(TemplateApi.class);
        // A null lang throws NullPointerException here, before any request is sent.
        call = loadTemplatesApi.getHome(token, page, limit, userId, Objects.requireNonNull(lang));
        if (call != null)
            call.enqueue(new Callback<CategoryTemplateListResponse>() {
                @Override
                public void onResponse(Call<CategoryTemplateListResponse> call, Response<CategoryTemplateListResponse> response) {
                    if (response.isSuccessful()) {
                        Log.d(tag, "onResponse: " + response.body());
                        // On this path a null callback drops the result without any error.
                        if (callback != null) callback.onSuccess(response.body());
                    } else if (callback != null) {
                        callback.onError(response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<CategoryTemplateListResponse> call, Throwable t) {
                    Objects.requireNonNull(callback).onFailure();
                }
            });
    }
}
