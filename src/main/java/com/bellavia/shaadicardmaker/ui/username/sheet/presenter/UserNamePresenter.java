package com.bellavia.shaadicardmaker.ui.username.sheet.presenter;

import m.f0;

/**
 * Both methods return nothing; outcomes reach the view only through its callback methods.
 */
public interface UserNamePresenter {
  void fetchUserName(String accessToken);

  void updateUserName(f0 accessToken, f0 name);
}
