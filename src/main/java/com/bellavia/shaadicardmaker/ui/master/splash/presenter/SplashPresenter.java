package com.bellavia.shaadicardmaker.ui.master.splash.presenter;

public interface SplashPresenter {
    /**
     * Arguments are positional. The implementation names the third and fourth sort and deviceId.
     */
    void loadSplash(String accessToken,String version, int page, String sortQuery, String fcmToken, String packageName);
}
