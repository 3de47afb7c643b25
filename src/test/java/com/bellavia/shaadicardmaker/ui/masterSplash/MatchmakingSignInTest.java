package com.bellavia.shaadicardmaker.ui.masterSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The landing page's matchmaking card: Truecaller first; where it is not usable, phone login. */
@RunWith(RobolectricTestRunner.class)
public class MatchmakingSignInTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void matchmakingWithoutTruecallerOpensPhoneLogin() {
        Screens.startProviders();
        Activity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        Activity[] landing = {null};
        assertTrue(Screens.waitFor(() -> (landing[0] = Screens.next(splash)) != null));

        landing[0].findViewById(R.id.matchmakingContainer).performClick();

        MasterActivity master = Screens.next(landing[0]);
        assertEquals("Login_with_phone", master.getIntent().getStringExtra("redirectTo"));
        assertNotNull(MatrimonySession.shows(master, LoginWithPhoneFragment.class));
    }
}
