/*
 * Opens More through MoreMenuTest's helpers, taps "About us" and checks that the screen's texts
 * include the about_us_text resource. It then presses the toolbar's up arrow and waits for More to
 * come back. Pressing the toolbar arrow rather than system back means the test covers the screen's
 * own navigation handler.
 */
package com.bellavia.shaadicardmaker.ui.misc.about;

import static org.junit.Assert.assertTrue;

import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.misc.MoreFragment;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** More -> About us: the about text, and the toolbar's back returns to More. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void showsTheAboutTextAndGoesBack() {
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "About us");
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof AboutUsFragment));
        // Screens.texts gathers the texts shown under the fragment's view, so the resource must
        // appear as one whole text, not spread across several views.
        assertTrue(Screens.texts(MoreMenuTest.top(home).requireView()).contains(home.getString(com.bellavia.shaadicardmaker.R.string.about_us_text)));

        // Uses the toolbar arrow, not onBackPressed, so the test checks the arrow's own click
        // handler.
        MoreMenuTest.up(home);
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof MoreFragment));
    }
}
