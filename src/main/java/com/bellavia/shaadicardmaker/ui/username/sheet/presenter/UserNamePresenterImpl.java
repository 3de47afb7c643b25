/*
 * Passes user-name requests to UserNameRepository and turns each ApiCallback outcome into a
 * UserNameView call. A success goes to onUserNameFetched or onUserNameUpdated, while a failure or
 * an error goes to showError. Results arrive later through the repository callbacks, and the two
 * constructor arguments are the only state.
 */
package com.bellavia.shaadicardmaker.ui.username.sheet.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.username.sheet.provider.UserNameRepository;
import com.bellavia.shaadicardmaker.ui.username.sheet.view.UserNameView;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import okhttp3.RequestBody;

public final class UserNamePresenterImpl implements UserNamePresenter {

  private final UserNameView userNameView;
  private final UserNameRepository userNameRepository;

  public UserNamePresenterImpl(
      UserNameView userNameView,
      UserNameRepository userNameRepository
  ) {
    this.userNameView = userNameView;
    this.userNameRepository = userNameRepository;
  }

  @Override
  public void fetchUserName(String accessToken) {
    userNameRepository.fetchUserName(accessToken, new ApiCallback<UserNameResponse>() {
      @Override
      public void onFailure() {
        // onFailure carries no message, so the user sees fixed retry text instead.
        userNameView.showError("Please try again");
      }

      @Override
      public void onError(int errorId, String message) {
        // The message can be the server's own text, an error body, or the string "null" when none
        // was available.
        userNameView.showError(message);
      }

      @Override
      public void onSuccess(UserNameResponse userNameFetchResponse) {
        userNameView.onUserNameFetched(userNameFetchResponse);
      }

    });
  }

  @Override
  public void updateUserName(RequestBody accessToken, RequestBody name) {
    userNameRepository.updateUserName(
        accessToken,
        name,
        new ApiCallback<UserNameResponse>() {
          @Override
          public void onFailure() {
            userNameView.showError("Please try again");
          }

          @Override
          public void onError(int errorId, String message) {
            userNameView.showError(message);
          }

          @Override
          public void onSuccess(UserNameResponse response) {
            userNameView.onUserNameUpdated(response);
          }
        }
    );
  }

}
