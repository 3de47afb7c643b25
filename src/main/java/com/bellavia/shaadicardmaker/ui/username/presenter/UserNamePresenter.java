/*
 * Entry points a screen calls to load or change the user's name.
 */
package com.bellavia.shaadicardmaker.ui.userName.presenter;

import l.f0;

public interface UserNamePresenter {

    void fetchUserName(String accessToken);

    void updateUserName(
            f0 accessToken,
            f0 name);
}
