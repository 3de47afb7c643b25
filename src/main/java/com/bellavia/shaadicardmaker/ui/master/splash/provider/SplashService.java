/*
 * Contract for requesting splash data from device, version and locale details, answering
 * asynchronously through an untyped callback.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.provider;

import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public interface SplashService {
    void fetchSplash(String accessToken, String deviceInfo, int appVersion, String language, String country, String countryCode, ApiCallback callback);
}
