package com.bellavia.shaadicardmaker.ui.username.sheet.provider;

import com.bellavia.shaadicardmaker.remote.api.UserNameApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import m.f0;

public final class UserNameRepositoryImpl implements UserNameRepository {

  private final UserNameApi userNameApi;

  public UserNameRepositoryImpl(UserNameApi userNameApi) {
    this.userNameApi = userNameApi;
  }

  @Override
  public void updateUserName(
      f0 accessToken,
      f0 name,
      ApiCallback<UserNameResponse> presenterCallBack
  ) {
    // The presenter callback is wrapped so UpdateCallback can turn the raw response into onSuccess
    // or onError.
    userNameApi.updateUserName(accessToken, name).n0(new UpdateCallback(presenterCallBack));
  }

  @Override
  public void fetchUserName(
      String accessToken,
      ApiCallback<UserNameResponse> presenterCallBack
  ) {
    // FetchCallback and UpdateCallback have identical bodies; keep them in step when changing
    // error handling.
    userNameApi.fetchUserName(accessToken).n0(new FetchCallback(presenterCallBack));
  }
}
