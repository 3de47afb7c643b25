package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import m.f0;

/**
 * Callers receive results only through presenterCallBack; neither method returns a value.
 */
public interface UserNameRepository {
  void updateUserName(f0 accessToken, f0 name, ApiCallback<UserNameResponse> presenterCallBack);

  void fetchUserName(String accessToken, ApiCallback<UserNameResponse> presenterCallBack);
}
