/*
 * Contract for loading and updating the user's name. Results are not returned but delivered
 * through an ApiCallback that the presenter supplies.
 */
package com.bellavia.shaadicardmaker.ui.userName.repository;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;
import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

import l.f0;

public interface UserNameRepository {

    void fetchUserName(String accessToken,
            ApiCallback<UserNameResponse> presenterCallBack);

    void updateUserName(
            f0 accessToken,
            f0 name,
            ApiCallback<UserNameResponse> presenterCallBack);
}
