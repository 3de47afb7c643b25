package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import p.b;
import p.d;
import p.r;

/**
 * Same mapping as FetchCallback, applied to update responses: onSuccess requires the body's
 * success flag to be true.
 */
public final class UpdateCallback implements d<UserNameResponse> {

  final ApiCallback<UserNameResponse> callback;

  UpdateCallback(ApiCallback<UserNameResponse> callback) {
    this.callback = callback;
  }

  @Override
  public void a(b<UserNameResponse> call, Throwable t) {
    // errorId here is the call's hashCode, not a status code; a null message becomes the text
    // "null".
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
    // The body is not read on this branch; d() is stringified, so null becomes "null".
    int code = response.b();
    Object errorBody = response.d();
    callback.onError(code, String.valueOf(errorBody));
  }
}
