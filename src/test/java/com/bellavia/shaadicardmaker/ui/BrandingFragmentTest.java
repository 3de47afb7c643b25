/*
 * Checks the contact number in the branding footer shown with an empty bookmark list. The backend
 * config supplies the number and a start and end hour. Home then opens the full bookmark list, and
 * clicking the number must produce either a dial intent or a chat link, depending on whether the
 * hour range counts as working time.
 */
package com.bellavia.shaadicardmaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.bookmarklist.BookmarkListFragment;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The branding footer under the bookmarks list: the support number dials inside working hours, WhatsApp outside. */
@RunWith(RobolectricTestRunner.class)
public class BrandingFragmentTest {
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

    private Intent tapNumber(String startHour, String endHour) {
        // The config values are set before Home opens, so the config fetched during start-up
        // carries them.
        backend.config.put("support_contact", "+91 98123 45678");
        backend.config.put("day_start_hour", startHour);
        backend.config.put("day_end_hour", endHour);
        HomeActivity home = HomeSession.open(backend);
        home.onBookmarkAction("bookmarked_cards_view_all", null);
        assertTrue(Screens.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookmarkListFragment
                && home.findViewById(R.id.noBookmarkBranding).getVisibility() == View.VISIBLE));
        TextView number = home.findViewById(R.id.noBookmarkBranding).findViewById(R.id.contactNumber);
        assertEquals("+91 98123 45678", number.getText().toString());
        // Activities started earlier are cleared, so the next started intent is the one this click
        // produced.
        shadowOf(home).clearNextStartedActivities();
        number.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void insideWorkingHoursDials() {
        // A start of 00 and an end of 24 make every hour count as working time, whatever time the
        // test runs.
        Intent call = tapNumber("00", "24");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 98123 45678", call.getData().toString());
    }

    @Test
    public void outsideWorkingHoursOpensWhatsApp() {
        // Start and end both 00 leave no working hour. The link's phone value is the configured
        // number without "+" and spaces, so "+91 98123 45678" becomes 919812345678.
        Intent chat = tapNumber("00", "00");
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919812345678", chat.getDataString());
    }
}
