package com.bellavia.shaadicardmaker.ui.master.splash.view;

import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;

/*
* Interface for passing data between presentor and activity
* */
public interface SplashView {
    /**
     * Gets the loaded config, which the activity stores before navigating.
     */
    void onConfigLoaded(SplashResponse splashResponse);
    /**
     * Shows text to the user.
     */
    void showMessage(String message);
}
