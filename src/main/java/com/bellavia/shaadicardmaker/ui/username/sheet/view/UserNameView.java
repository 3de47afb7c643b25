/*
 * Screen callbacks that the presenter uses to deliver fetched or updated names and error messages.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.view;

import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

public interface UserNameView {
  void onUserNameUpdated(UserNameResponse userNameResponse);

  void onUserNameFetched(UserNameResponse userNameFetchResponse);

  void showError(String message);
}
