/*
 * Connects a user-name screen to its repository. Each request is forwarded together with an
 * anonymous ApiCallback, and each of that callback's outcomes maps to a single view method. A
 * successful fetch goes to showUserName and a successful update to showUpdatedUserName. Every
 * failure path ends in showError.
 */
package com.bellavia.shaadicardmaker.ui.userName.presenter;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.userName.repository.UserNameRepository;
import com.bellavia.shaadicardmaker.ui.userName.view.UserNameView;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import l.f0;

public final class UserNamePresenterImpl implements UserNamePresenter {

    private final UserNameView userNameView;
    private final UserNameRepository userNameProvider;

    public UserNamePresenterImpl(UserNameView userNameView,
            UserNameRepository userNameProvider) {
        this.userNameView = userNameView;
        this.userNameProvider = userNameProvider;
    }

    @Override
    public void fetchUserName(String accessToken) {
        userNameProvider.fetchUserName(accessToken,
                new ApiCallback<UserNameResponse>() {
                    @Override
                    public void onFailure() {
                        // A failure carries no message, so a fixed prompt is shown instead.
                        userNameView.showError("Please try again");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The error code is dropped here; only the message reaches the view.
                        userNameView.showError(message);
                    }

                    @Override
                    public void onSuccess(UserNameResponse response) {
                        userNameView.showUserName(response);
                    }
                });
    }

    @Override
    public void updateUserName(
            f0 accessToken, f0 name) {
        userNameProvider.updateUserName(accessToken, name,
                new ApiCallback<UserNameResponse>() {
                    @Override
                    public void onFailure() {
                        userNameView.showError("Please try again");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        userNameView.showError(message);
                    }

                    @Override
                    public void onSuccess(UserNameResponse response) {
                        // Update success uses its own view method, separate from fetch success, so
                        // the screen can react differently to a confirmed change.
                        userNameView.showUpdatedUserName(response);
                    }
                });
    }

}
