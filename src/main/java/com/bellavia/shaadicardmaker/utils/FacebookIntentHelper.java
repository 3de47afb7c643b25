package com.bellavia.shaadicardmaker.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Builds the intent that opens the app's Facebook page: in the Facebook app when it is installed,
 * otherwise in a browser.
 */
public class FacebookIntentHelper {
    private static final String PAGE_URL = "https://www.facebook.com/cardstudio";

    public static Intent getOpenFacebookIntent(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + PAGE_URL));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL));
        }
    }
}
