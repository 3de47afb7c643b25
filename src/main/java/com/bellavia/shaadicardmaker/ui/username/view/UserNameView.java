/*
 * Display hooks the presenter drives: loaded name, updated name after a change, or an error
 * message.
 */
package com.bellavia.shaadicardmaker.ui.userName.view;

import com.bellavia.shaadicardmaker.ui.wednicely.userName.model.UserNameResponse;

public interface UserNameView {

    void showUserName(UserNameResponse userNameResponse);

    void showError(String message);

    void showUpdatedUserName(UserNameResponse userNameResponse);
}
