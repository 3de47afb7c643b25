/*
 * Contract for fetching a user's name by access token and for updating it.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.presenter;

import okhttp3.RequestBody;

public interface UserNamePresenter {
  void fetchUserName(String accessToken);

  void updateUserName(RequestBody accessToken, RequestBody name);
}
