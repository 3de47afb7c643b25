/*
 * Tests the More menu's Contact us screen. The support number is put in the backend config before
 * the app opens, so it arrives with the fetched config. Tapping the number should start a dial
 * intent, and tapping the mail should start a chooser wrapping a mail intent.
 */
package com.bellavia.shaadicardmaker.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.misc.MoreMenuTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** More -> Contact us: the support number from the server's config dials; the mail goes through a chooser. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {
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
    public void dialsTheSupportNumberAndMailsThroughAChooser() {
        backend.config.put("support_contact", "+919812345678");
        HomeActivity home = MoreMenuTest.openMore(backend);
        MoreMenuTest.tap(home, "Contact us");
        assertTrue(Screens.waitFor(() -> MoreMenuTest.top(home) instanceof ContactUsFragment));
        // Clears intents started while opening the screen, so each getNextStartedActivity below
        // returns only the one its tap started.
        shadowOf(home).clearNextStartedActivities();

        TextView mobile = home.findViewById(R.id.tv_mobile);
        assertEquals("+919812345678", mobile.getText().toString());
        mobile.performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919812345678", dial.getDataString());

        home.findViewById(R.id.tv_email).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI carries no address.
        assertEquals("mailto:", mail.getDataString());
    }
}
