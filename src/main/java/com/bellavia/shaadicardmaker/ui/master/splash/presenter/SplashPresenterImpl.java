/*
 * Forwards the splash parameters to SplashService and maps its callbacks onto SplashView. A reply
 * with success true goes to onConfigLoaded, one with success false shows the server message, and
 * every other outcome shows the same retry text. No loading state is changed here.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.presenter;

import android.util.Log;

import com.bellavia.shaadicardmaker.ui.master.splash.model.SplashResponse;
import com.bellavia.shaadicardmaker.ui.master.splash.provider.SplashService;
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashView;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.span.callback.ApiCallback;

public class SplashPresenterImpl implements SplashPresenter {
    private SplashView view;
    private SplashService service;

    public SplashPresenterImpl(SplashView splashView, SplashService splashService) {
        this.view=splashView;
        this.service=splashService;
    }

    @Override
    public void loadSplash(String accessToken,String deviceInfo, int appVersion, String language, String country, String countryCode) {
        // All six parameters pass to the service unchanged and in the same order.
        service.fetchSplash(accessToken,deviceInfo, appVersion, language, country, countryCode, new ApiCallback<SplashResponse>() {
            @Override
            public void onSuccess(SplashResponse splashResponse) {
                // The service passes a null body for a non-2xx reply. That case shows the same
                // retry message as onError.
                if (splashResponse != null) {
                    if (splashResponse.isSuccess()) {
                        Log.d("Splash", "2");
                        view.onConfigLoaded(splashResponse);
                    } else {
                        Log.d("Splash", "3");
                        // The server's message is shown as given, with no fallback text if it is
                        // null.
                        view.showMessage(splashResponse.getMessage());
                    }
                } else {
                    ViewUtils.noop();
                    view.showMessage("Please try again");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Both the code and the message are ignored.
                Log.d("Splash", "4");
                view.showMessage("Please try again");
            }

            // The service calls onFailure only on transport or parse failure, so it shows the
            // same retry message as onError.
            @Override
            public void onFailure() {
                // Logs the same tag and text as onError, so the log alone can't tell the two
                // apart.
                Log.d("Splash", "4");
                view.showMessage("Please try again");
            }
        });
    }
}
