/*
 * Robolectric test that drives the app end to end. It starts Backend and points both base-URL
 * settings at it, then walks from the base-URL screen through splash to Home. It does this again
 * from a launcher intent through the landing page to Home and on to the matrimony screen. Each
 * stop is saved by Screens.record under a numbered name, and recordTabs visits each of Home's five
 * bottom tabs in turn. Each next activity is polled with Screens.waitFor or given time with
 * Screens.settle before it is recorded.
 */
package com.bellavia.shaadicardmaker;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.master.splash.view.BaseUrlActivity;
import com.bellavia.shaadicardmaker.ui.masterSplash.NewSplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lib.wednicely.matrimony.config.AppConfig;
import stubs.backend.Backend;

/**
 * The start command (README): runs the app as a user would, with the backend stand-in, and records
 * each screen it reaches into target/screens/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        // Started first, so its addresses exist before any setting or activity reads them.
        Backend backend = Backend.start();
        // LIB's base-URL setting.
        AppConfig.baseUrl = backend.libUrl();
        Screens.startProviders();
        // The finally stops the backend even when a step throws or a wait fails.
        try {
            // The base-URL setting: type the stand-in's address, then Done.
            BaseUrlActivity setting = Robolectric.buildActivity(BaseUrlActivity.class).setup().get();
            ((EditText) setting.findViewById(R.id.url)).setText(backend.url());
            Screens.record(setting, "01-base-url");
            setting.findViewById(R.id.button_done).performClick();
            Activity splash = Screens.next(setting);
            Screens.record(splash, "02-splash");
            // A one-element array lets the lambda store the found activity, because Java lambdas
            // can capture only effectively final locals.
            Activity[] home = {null};
            Screens.waitFor(() -> (home[0] = Screens.next(splash)) != null);
            recordTabs((HomeActivity) home[0], "03-home");

            // The launcher, as a user starts the app.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            NewSplashActivity launcher = Robolectric.buildActivity(NewSplashActivity.class, launch).setup().get();
            Screens.record(launcher, "04-launcher");
            Screens.settle(2500);
            Activity landing = Screens.next(launcher);
            Screens.record(landing, "05-landing");
            landing.findViewById(R.id.eCardContainer).performClick();
            Activity[] next = {null};
            Screens.waitFor(() -> (next[0] = Screens.next(landing)) != null);
            recordTabs((HomeActivity) next[0], "06-home");

            // Back on the landing page: the matchmaking card opens the matrimony side.
            landing.findViewById(R.id.matchmakingContainer).performClick();
            Activity[] master = {null};
            Screens.waitFor(() -> (master[0] = Screens.next(landing)) != null);
            Screens.settle(2000);
            Screens.record(master[0], "07-matrimony");
        } finally {
            backend.stop();
        }
    }

    private static void recordTabs(HomeActivity home, String prefix) throws Exception {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavView);
        // Parallel arrays: index i pairs a menu id with its name suffix, for example
        // 03-home-checklist.
        int[] tabs = {R.id.nav_cards, R.id.nav_checkList, R.id.nav_my_cards, R.id.nav_ideas, R.id.nav_more};
        String[] names = {"cards", "checklist", "my-cards", "ideas", "more"};
        Screens.settle(3000);
        // After one 3000 ms settle for Home itself, each tab gets 1500 ms after selection before
        // it is recorded.
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            Screens.settle(1500);
            Screens.record(home, prefix + "-" + names[i]);
        }
    }
}
