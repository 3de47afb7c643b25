/*
 * Starts BaseUrlActivity with Robolectric, types a URL, taps done and follows the next started
 * activity with Screens.next. With a running backend, SplashActivity loads the splash config from
 * that URL and then starts HomeActivity. With an empty URL or a stopped backend, the retry toast
 * appears, nothing is started after splash, and the backend records no calls.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** The base-URL setting: the typed URL is where the splash config comes from, then Home opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlSettingTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // startProviders runs in setUp, before any activity is built.
        Screens.startProviders();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private Activity done(String url) {
        BaseUrlActivity setting = Robolectric.buildActivity(BaseUrlActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.url)).setText(url);
        setting.findViewById(R.id.button_done).performClick();
        // Done must finish the setting screen before the next activity is read.
        assertTrue(setting.isFinishing());
        return Screens.next(setting);
    }

    @Test
    public void typedUrlLoadsTheConfigAndOpensHome() {
        Activity splash = done(backend.url());
        assertTrue(splash instanceof SplashActivity);

        Activity[] home = {null};
        // The one-element array lets the lambda keep the activity it found, since a local variable
        // used in a lambda must be effectively final.
        assertTrue(Screens.waitFor(() -> (home[0] = Screens.next(splash)) != null));
        assertTrue(home[0] instanceof HomeActivity);
        assertTrue(backend.calls.contains("GET master/splash/"));
    }

    @Test
    public void emptyOrUnreachableUrlStaysOnSplashWithRetryMessage() throws Exception {
        // The URL array is built before the loop, so the second case uses the address of the
        // backend already stopped on the first pass.
        for (String url : new String[] {"", backend.url()}) {
            backend.stop();
            Activity splash = done(url);
            assertTrue(Screens.waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast())));
            // settle gives splash time to start an activity if it were going to, so the null check
            // that follows means something.
            Screens.settle(500);
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Zero calls shows that neither URL reached the backend.
            assertEquals(0, backend.calls.size());
            // The toast is reset so the next pass waits for its own toast, not this one.
            ShadowToast.reset();
        }
    }
}
