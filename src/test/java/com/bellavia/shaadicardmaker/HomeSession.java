/*
 * Brings a Robolectric test to the home screen by the app's normal start path: it points the saved
 * base URL at the given backend, runs SplashActivity, and follows the activity that SplashActivity
 * starts.
 */
package com.bellavia.shaadicardmaker;

import android.app.Activity;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.master.splash.view.SplashActivity;

import org.robolectric.Robolectric;

import stubs.backend.Backend;

/** Opens HomeActivity as the app does: base-URL setting on the stand-in, SplashActivity loads the config, then Home. */
public final class HomeSession {
    private HomeSession() {
    }

    public static HomeActivity open(Backend backend) {
        Screens.startProviders();
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setBaseUrl(backend.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] home = {null};
        // Runs the main looper until the splash screen has started an activity. The one-element
        // array lets the lambda hand that activity back out.
        if (!Screens.waitFor(() -> (home[0] = Screens.next(splash)) != null)) {
            throw new AssertionError("SplashActivity did not open Home");
        }
        Screens.settle(1500);
        return (HomeActivity) home[0];
    }
}
