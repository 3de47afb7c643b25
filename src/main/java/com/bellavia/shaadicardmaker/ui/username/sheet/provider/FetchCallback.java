package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import p.b;
import p.d;
import p.r;

/**
 * Turns each response into one ApiCallback call: onSuccess only when the body's success flag is
 * true, onError otherwise.
 */
public final class FetchCallback implements d<UserNameResponse> {

  final ApiCallback<UserNameResponse> callback;

  FetchCallback(ApiCallback<UserNameResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void a(b<UserNameResponse> call, Throwable t) {
    // With no status code available, the call's hashCode is passed as errorId; String.valueOf
    // turns a null message into "null".
    callback.onError(call.hashCode(), String.valueOf(t.getMessage()));
  }

  @Override
  public void b(b<UserNameResponse> call, r<UserNameResponse> response) {
    if (response.e()) {
      // A successful HTTP response can still report a failure in its body
      boolean success = response.a().getSuccess();
      if (success) {
        UserNameResponse body = response.a();
        callback.onSuccess(body);
        return;
      }
      int code = response.b();
      UserNameResponse failedBody = response.a();
      callback.onError(code, failedBody.getMessage());
      return;
    }
    // Only b() and d() are read in this branch; String.valueOf renders a null value as "null".
    int code = response.b();
    Object errorBody = response.d();
    callback.onError(code, String.valueOf(errorBody));
  }
}
