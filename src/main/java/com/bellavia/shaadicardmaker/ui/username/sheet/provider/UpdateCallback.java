/*
 * Adapts a Retrofit callback for the update request into an ApiCallback. It sorts results in the
 * same way as the fetch callback, except when reading the error body fails.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCallback implements Callback<UserNameResponse> {

  final ApiCallback<UserNameResponse> callback;

  UpdateCallback(ApiCallback<UserNameResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(Call<UserNameResponse> call, Throwable t) {
    // A transport failure reports the call's hash code as the error id, with the exception message
    // or "null".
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
      // The body's success flag is false, so its message is reported with the successful HTTP
      // code.
      callback.onError(response.code(), response.body().getMessage());
      return;
    }
    // The error body is read as text on this branch; a null errorBody() gives "null".
    int code = response.code();
    ResponseBody errorBody = response.errorBody();
    String errorText = null;
    // An IOException while reading leaves errorText null, so "null" is reported.
    try {
      if (errorBody != null) {
        errorText = errorBody.string();
      }
    } catch (IOException ignored) {
    }
    callback.onError(code, String.valueOf(errorText));
  }
}
