/*
 * Sends a token and an id to the server through UserApi.updateFcmToken, always with the fixed
 * third argument "json". send returns at once because enqueue runs the call asynchronously, and
 * neither callback uses the reply or the error.
 */
package com.bellavia.shaadicardmaker.services.api;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JsonCardSender {

  public void send(String token, String id) {
    ApiClient.createRetrofit()
        .create(UserApi.class)
        .updateFcmToken(token, id, "json")
        .enqueue(new Callback<Object>() {
          @Override
          public void onResponse(Call<Object> call, Response<Object> response) {
          }

          @Override
          public void onFailure(Call<Object> call, Throwable t) {
          }
        });
  }
}
