/*
 * Contract for sending user-name fetch and update requests, with each result delivered to the
 * given callback.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import okhttp3.RequestBody;

public interface UserNameRepository {
  void updateUserName(RequestBody accessToken, RequestBody name, ApiCallback<UserNameResponse> presenterCallBack);

  void fetchUserName(String accessToken, ApiCallback<UserNameResponse> presenterCallBack);
}
