/*
 * Contract for loading the splash configuration from the token, device, version and locale data.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.presenter;

public interface SplashPresenter {
    void loadSplash(String accessToken,String deviceInfo, int appVersion, String language, String country, String countryCode);
}
