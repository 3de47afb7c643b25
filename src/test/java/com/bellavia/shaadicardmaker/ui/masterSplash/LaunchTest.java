/*
 * Drives the app's launcher entry under Robolectric. Each test builds the splash with a
 * MAIN/LAUNCHER intent and waits for the activity the splash starts next. It then either taps one
 * of the landing page's cards or, with the matrimony channel set, expects the matrimony root
 * screen straight away. setUp points the matrimony session and the stored base URL at a freshly
 * started backend, so requests from the app reach it. The tests check the backend's recorded
 * calls, the saved preferences and which fragment the target activity's container holds.
 */
package com.bellavia.shaadicardmaker.ui.masterSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.home.fragments.HomeFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.getstarted.ui.GetStartedFragment;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment;
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment;
import lib.wednicely.utils.OnboardingPreferences;
import lib.wednicely.utils.enums.AppType;
import stubs.backend.Backend;

/** The ways in from the launcher: the landing page's two cards and the matrimony channel. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so recorded calls, config and sessions never carry over
        // from an earlier test.
        backend = Backend.start();
        Screens.startProviders();
        MatrimonySession.use(backend);
        // Stored before launch() builds any activity, so every screen that reads the base URL from
        // preferences already finds this backend's address.
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setBaseUrl(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Koin keeps one global context, so it is stopped here to let the next test's application
        // start it again.
        GlobalContextExtKt.stopKoin();
    }

    private static Activity launch() {
        // The same action and category the launcher sends, so the splash takes its normal launch
        // path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so the splash's launch logic has run before the
        // wait below.
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class, intent).setup().get();
        // A one-slot array because the lambda can only capture effectively final locals, yet it
        // must hand back the activity it found.
        Activity[] next = {null};
        // Polls until Screens.next reports an activity started from the splash; if the wait runs
        // out, the assert fails instead of returning null.
        assertTrue(Screens.waitFor(() -> (next[0] = Screens.next(splash)) != null));
        return next[0];
    }

    /**
     * Same polling as launch(), but from any activity; used to follow a card tap to the screen it
     * opens.
     */
    private static Activity after(Activity from) {
        Activity[] next = {null};
        assertTrue(Screens.waitFor(() -> (next[0] = Screens.next(from)) != null));
        return next[0];
    }

    private static boolean shows(MasterActivity master, Class<?> page) {
        // Returns the wait's result rather than asserting, so each caller wraps it in assertTrue;
        // passes once the fragment in baseContainer is of the page's class.
        return Screens.waitFor(() -> page.isInstance(master.getSupportFragmentManager().findFragmentById(R.id.baseContainer)));
    }

    @Test
    public void eCardOpensHomeWithTheSplashConfig() {
        // Put into the config before launch, so the test can check that the value reaches the
        // saved support phone after the eCard path.
        backend.config.put("support_contact", "+919812345678");
        Activity landing = launch();
        assertTrue(landing instanceof LandingPageActivity);

        landing.findViewById(R.id.eCardContainer).performClick();

        HomeActivity home = (HomeActivity) after(landing);
        // Shows the splash config was fetched on this path, which is where the support contact
        // checked next comes from.
        assertTrue(backend.calls.contains("GET master/splash/"));
        assertEquals("+919812345678", new PreferenceStore(home).getSupportContactPhone());
        assertTrue(Screens.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment2));
    }

    @Test
    public void matchmakingCardWithoutSessionOpensPhoneLogin() {
        Activity landing = launch();

        landing.findViewById(R.id.matchmakingContainer).performClick();

        assertTrue(shows((MasterActivity) after(landing), LoginWithPhoneFragment.class));
    }

    @Test
    public void matchmakingCardWithSessionOpensThePageItsStatusNames() {
        // Signs a number in and gives that session the status "second_registration_page", which
        // the matchmaking card is expected to turn into the basic details page.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543220"), "second_registration_page");
        Activity landing = launch();

        landing.findViewById(R.id.matchmakingContainer).performClick();

        assertTrue(shows((MasterActivity) after(landing), BasicUserDetailFragment.class));
    }

    @Test
    public void matrimonyChannelOpensGetStarted() {
        // The channel is saved before launch, so launch() itself lands on the matrimony root and
        // no landing page or card tap is involved.
        new OnboardingPreferences(ApplicationProvider.getApplicationContext()).setOnboardingChannel(AppType.MATRIMONY);

        assertTrue(shows((MasterActivity) launch(), GetStartedFragment.class));
    }
}
