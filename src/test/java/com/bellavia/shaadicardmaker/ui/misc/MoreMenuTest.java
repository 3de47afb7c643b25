/*
 * Tests the More tab of Home and shares helpers with other test classes. openMore signs in through
 * HomeSession and switches to More. tap clicks a menu row by its visible text, up presses the
 * toolbar's up arrow, and top reads the fragment in Home's main container. The tests walk the menu
 * table one row at a time, go back to More after each screen, and check the intents that the share
 * and social rows fire. A counter over the backend's recorded calls shows whether "Link my wedding
 * team" asked for the team list.
 */
package com.bellavia.shaadicardmaker.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.contact.ContactUsFragment;
import com.bellavia.shaadicardmaker.ui.master.purchasehistory.view.PurchaseHistoryFragment;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.master.privacypolicy.PrivacyPolicyFragment;
import com.bellavia.shaadicardmaker.ui.misc.about.AboutUsFragment;
import com.bellavia.shaadicardmaker.ui.privacy.PrivacyPolicyFragment2;
import com.bellavia.shaadicardmaker.ui.referral.team.TeamMemberFragment;
import com.bellavia.shaadicardmaker.ui.support.faq.view.FaqFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The More tab: each menu entry opens its screen or fires its intent. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {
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

    /** Home as the app opens it, with the More tab tapped. */
    public static HomeActivity openMore(Backend backend) {
        HomeActivity home = HomeSession.open(backend);
        home.findViewById(R.id.nav_more).performClick();
        // Throws an AssertionError instead of asserting, so callers in other classes get a clear
        // message when the tab never arrives.
        if (!Screens.waitFor(() -> top(home) instanceof MoreFragment)) {
            throw new AssertionError("More tab did not open");
        }
        return home;
    }

    /** Taps the More row with the given text. */
    public static void tap(HomeActivity home, String row) {
        // Rows are searched inside moreMenu only, so any text elsewhere in Home that matches a row
        // name is never clicked.
        View menu = home.findViewById(R.id.moreMenu);
        // getTouchables walks the whole hierarchy under the menu and returns only views that can
        // take touches. The first clickable TextView whose text matches exactly is clicked.
        for (View v : menu.getTouchables()) {
            // contentEquals compares against any CharSequence, so styled text still matches as
            // long as its characters are equal.
            if (v instanceof TextView && row.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("No More row " + row);
    }

    /** Taps the up arrow of the top screen's toolbar. */
    public static void up(HomeActivity home) {
        View view = top(home).requireView();
        // Screens use one of two toolbar ids. The generic one is tried first and
        // privacyPolicyToolbar is the fallback; if neither is found, bar is null and the loop
        // below throws a NullPointerException.
        Toolbar bar = view.findViewById(R.id.toolbar) != null ? view.findViewById(R.id.toolbar) : view.findViewById(R.id.privacyPolicyToolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A Toolbar draws its navigation icon as an ImageButton child, so the first
            // ImageButton found is taken to be the up arrow.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No up arrow");
    }

    public static Fragment top(HomeActivity home) {
        // Can be null while Home's container is empty or a transaction is still pending; callers
        // compare with instanceof, which is false for null.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = openMore(backend);
        // Each pair is a row's label and the fragment it must open. The loop treats them in order,
        // going back to More between rows.
        Object[][] screens = {
                {"About us", AboutUsFragment.class}, {"Contact us", ContactUsFragment.class},
                {"Privacy policy", PrivacyPolicyFragment.class}, {"Blogs", PrivacyPolicyFragment2.class},
                {"FAQs", FaqFragment.class}, {"Purchase history", PurchaseHistoryFragment.class},
        };
        for (Object[] screen : screens) {
            tap(home, (String) screen[0]);
            // The row label is the assert message, so a failure names the row that did not open
            // its screen.
            assertTrue((String) screen[0], Screens.waitFor(() -> ((Class<?>) screen[1]).isInstance(top(home))));
            // Gives the opened screen a second to finish its loads before it is left. Without
            // this, replies could arrive at a screen that has already been popped.
            Screens.settle(1000);
            if (screen[1] == FaqFragment.class) { // its list needs its view when it arrives
                assertTrue(Screens.waitFor(() -> ((RecyclerView) top(home).requireView().findViewById(R.id.recyclerView)).getAdapter() != null));
            }
            // Back pops the screen off Home's back stack, and the next assert waits for More to
            // return before the next row is tapped.
            home.onBackPressed();
            assertTrue(Screens.waitFor(() -> top(home) instanceof MoreFragment));
        }
        // Checked as the transaction commits: the team list that follows is the planner's part.
        tap(home, "Wedding team");
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(top(home) instanceof TeamMemberFragment);
    }

    @Test
    public void shareAndSocialEntriesFireTheirIntents() {
        HomeActivity home = openMore(backend);
        // getNextStartedActivity consumes intents in order, so clearing first lines the queue up
        // with the rows tapped below.
        shadowOf(home).clearNextStartedActivities();
        String[][] intents = {
                {"Share the app", Intent.ACTION_SEND, null}, {"Facebook", Intent.ACTION_VIEW, "facebook.com"},
                {"Instagram", Intent.ACTION_VIEW, "instagram.com/"}, {"YouTube", Intent.ACTION_VIEW, "youtube.com/channel/"},
                {"LinkedIn", Intent.ACTION_VIEW, ":"}, {"Twitter", Intent.ACTION_VIEW, "twitter://"},
        };
        for (String[] row : intents) {
            tap(home, row[0]);
            Intent fired = shadowOf(home).getNextStartedActivity();
            assertEquals(row[0], row[1], fired.getAction());
            if (row[2] == null) {
                // The share text must include a Play Store link; a missing extra gives a
                // NullPointerException here instead of a clean failure.
                assertTrue(fired.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
            } else {
                // The message joins the row name and the actual data URI, so a failure shows what
                // the row really fired.
                assertTrue(row[0] + " " + fired.getData(), fired.getDataString().contains(row[2]));
            }
        }
    }

    @Test
    public void linkTeamLoadsTheTeamsOnceSignedIn() {
        HomeActivity home = openMore(backend);
        // A baseline count, because earlier screens may already have asked for the team list while
        // Home opened.
        int before = count("GET wedding/team/list/");
        tap(home, "Link my wedding team");
        // Half a second for a request that should not be sent; an unchanged count afterwards shows
        // the tap without an email made no call.
        Screens.settle(500);
        assertEquals(before, count("GET wedding/team/list/"));

        // With an email saved, the same tap is expected to load the teams. Only the saved email
        // changes between the two taps.
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setEmail("asha@example.com");
        tap(home, "Link my wedding team");
        assertTrue(Screens.waitFor(() -> count("GET wedding/team/list/") > before));
        // The list is loaded without leaving More.
        assertTrue(top(home) instanceof MoreFragment);
    }

    private int count(String call) {
        // Streams the recorded calls while holding the list's own monitor; only entries equal to
        // the whole given string are counted.
        synchronized (backend.calls) {
            return (int) backend.calls.stream().filter(call::equals).count();
        }
    }
}
