/*
 * Adapts a Retrofit callback for the fetch request into an ApiCallback by sorting each outcome
 * into success or error. Transport failures, HTTP errors and failures reported in the body all end
 * in onError.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FetchCallback implements Callback<UserNameResponse> {

  final ApiCallback<UserNameResponse> callback;

  FetchCallback(ApiCallback<UserNameResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(Call<UserNameResponse> call, Throwable t) {
    // A transport failure has no HTTP code, so the call's hash code is used as the id. A missing
    // exception message becomes "null".
    callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
  }

  @Override
  public void onResponse(Call<UserNameResponse> call, Response<UserNameResponse> response) {
    if (response.isSuccessful()) {
      // A successful HTTP response can still report a failure in its body
      boolean success = response.body().getSuccess();
      if (success) {
        callback.onSuccess(response.body());
        return;
      }
      // Here the HTTP code is a success code such as 200, and the message comes from the response
      // body.
      callback.onError(response.code(), response.body().getMessage());
      return;
    }
    // Only code() and errorBody() are read in this branch; String.valueOf renders a null value as "null".
    int code = response.code();
    ResponseBody errorBody = response.errorBody();
    String errorText;
    try {
      errorText = errorBody == null ? null : errorBody.string();
    } catch (IOException e) {
      // If the error body cannot be read, the exception message is reported in its place.
      errorText = e.getMessage();
    }
    callback.onError(code, String.valueOf(errorText));
  }
}
