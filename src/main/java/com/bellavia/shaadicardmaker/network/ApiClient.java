package com.bellavia.shaadicardmaker.network;

import com.bellavia.shaadicardmaker.config.ApiConstants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance for the app's REST server, rebuilt when the base URL changes.
 */
public class ApiClient {
    public static final ApiClient instance = new ApiClient();
    private static Retrofit retrofit;

    public static synchronized Retrofit createRetrofit() {
        String baseUrl = ApiConstants.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getRetrofit() {
        return createRetrofit();
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public <T> T create(Class<T> service) {
        return createRetrofit().create(service);
    }
}
