// Stand-in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which is not served here.
// The Truecaller app is taken as not usable on this device, so callers take their other login path.
package com.truecaller.android.sdk;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;
    private Locale locale;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    /** The instance made by the last init; null before init. */
    public static TruecallerSDK getInstance() {
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void getUserProfile(Fragment fragment) {
        reportNotUsable();
    }

    public void getUserProfile(FragmentActivity activity) {
        reportNotUsable();
    }

    /** No Truecaller screen is ever started, so there is no result to take. */
    public boolean onActivityResultObtained(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void reportNotUsable() {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_NOT_USABLE));
    }
}
