package com.bellavia.shaadicardmaker.ui.idea.splash.presenter;

public interface SplashLoader {
    /**
     * Arguments are positional. The implementation names the third and fourth sort and deviceId.
     */
    void loadSplash(String accessToken,String version, int page, String sortQuery, String fcmToken, String packageName);
}
