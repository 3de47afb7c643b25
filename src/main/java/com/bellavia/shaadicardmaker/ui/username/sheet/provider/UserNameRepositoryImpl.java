/*
 * Sends each request through UserNameApi and hands its Retrofit result to a FetchCallback or
 * UpdateCallback, which wraps the presenter's ApiCallback. No response is returned directly.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.data.api.UserNameApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import okhttp3.RequestBody;

public final class UserNameRepositoryImpl implements UserNameRepository {

  private final UserNameApi userNameApi;

  public UserNameRepositoryImpl(UserNameApi userNameApi) {
    this.userNameApi = userNameApi;
  }

  @Override
  public void updateUserName(
      RequestBody accessToken,
      RequestBody name,
      ApiCallback<UserNameResponse> presenterCallBack
  ) {
    // enqueue runs the request asynchronously, so this method returns before any callback fires.
    userNameApi.updateUserName(accessToken, name).enqueue(new UpdateCallback(presenterCallBack));
  }

  @Override
  public void fetchUserName(
      String accessToken,
      ApiCallback<UserNameResponse> presenterCallBack
  ) {
    userNameApi.fetchUserName(accessToken).enqueue(new FetchCallback(presenterCallBack));
  }
}
