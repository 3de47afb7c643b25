package com.bellavia.shaadicardmaker.services.api;

import com.bellavia.shaadicardmaker.api.UserApi;
import com.bellavia.shaadicardmaker.network.ApiClient;

import o.b;
import o.d_2;
import o.r;

/**
 * Nothing is done with the response or the Throwable, so the caller never learns whether the
 * request worked.
 */
public class JsonCardSender {

  public void send(String token, String id) {
    ApiClient.createRetrofit()
        .b(UserApi.class)
        .updateFcmToken(token, id, "json")
        .Z(new d_2<Object>() {
          // Both overrides have empty bodies.
          @Override
          public void b(b<Object> call, r<Object> response) {
          }

          @Override
          public void a(b<Object> call, Throwable t) {
          }
        });
  }
}
