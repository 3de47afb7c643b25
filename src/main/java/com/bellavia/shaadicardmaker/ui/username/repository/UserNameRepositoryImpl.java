/*
 * Implements the repository by building the matching UserNameApi request and passing it to Z
 * together with a FetchUserNameCallback or UpdateUserNameCallback. That callback wraps the
 * presenter's ApiCallback, so all response branching lives in those two classes and neither method
 * returns anything.
 */
package com.bellavia.shaadicardmaker.ui.userName.repository;

import com.bellavia.shaadicardmaker.data.api.UserNameApi;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import l.f0;

public final class UserNameRepositoryImpl implements UserNameRepository {

    /**
     * The single api instance given at construction is shared by both requests.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final UserNameApi userNameApi;

    public UserNameRepositoryImpl(UserNameApi userNameApi) {
        this.userNameApi = userNameApi;
    }

    @Override
    public void updateUserName(f0 accessToken,
            f0 name,
            ApiCallback<UserNameResponse> presenterCallBack) {
        userNameApi.updateUserName(accessToken, name)
                .Z(new UpdateUserNameCallback(presenterCallBack));
    }

    @Override
    public void fetchUserName(String accessToken,
            ApiCallback<UserNameResponse> presenterCallBack) {
        userNameApi.getUserName(accessToken)
                .Z(new FetchUserNameCallback(presenterCallBack));
    }
}
