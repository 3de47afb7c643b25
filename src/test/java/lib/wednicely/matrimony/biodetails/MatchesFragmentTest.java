/*
 * Exercises the Matches tab against the stub backend. openWith registers members with the last
 * name Rao, opens the master activity on the matches tab for MOBILE, and waits for
 * MatchesFragment. Tests drive the card's skip, connect and block actions, then check the next
 * card and what the backend recorded. Others reach the empty, all-done and locked states, check
 * the plan sheet and its checkout, recreate the activity with the sheet open, and count
 * NetworkMonitor callbacks across tab switches. Setting backend.matches.freeActions to 1 lowers
 * the free limit so that one skip reaches the locked state.
 */
package lib.wednicely.matrimony.biodetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.MatrimonyTabs;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.SubscriptionTest;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.profile.bio.SubscriptionPlanFragment;
import lib.wednicely.matrimony.received.ReceivedFragment;
import lib.wednicely.utils.NetworkMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.backend.MatrimonyMatchRoutes.Connection;

/** Matches: one recommended profile at a time; skip, request and block move on; the list states; the locked list's upgrade; leaving it releases its network callback. */
@RunWith(RobolectricTestRunner.class)
public class MatchesFragmentTest {
    private static final String MOBILE = "9876543230";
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

    /**
     * Members are registered before the activity opens so the first recommendations load includes
     * them; the tests expect cards in the order the names are given.
     */
    private MasterActivity openWith(String... names) {
        for (String name : names) {
            MatrimonySession.member(backend, name, "Rao");
        }
        // Signs MOBILE in and opens the app on the matches tab of the bottom navigation.
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.matches);
        MatrimonyTabs.shown(activity, MatchesFragment.class);
        return activity;
    }

    @Test
    public void skipShowsTheNextProfile() {
        MasterActivity activity = openWith("Asha", "Priya");
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        // The card is what the member saved: her city, height, religion and community.
        assertTrue(MatrimonyTabs.showsText(activity, "Jaipur 5 ft 4 in Sikh - Khatri"));

        MatrimonyTabs.tap(activity, R.id.skipButton);

        assertTrue(MatrimonyTabs.showsText(activity, "Priya Rao, 27"));
        // backend.calls holds "METHOD path" strings; a prefix match accepts whatever follows the
        // skip route.
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("POST api/connection/skip_recommendation/")));
    }

    @Test
    public void requestToConnectSendsTheRequestAndShowsTheNextProfile() {
        MasterActivity activity = openWith("Asha", "Priya");
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));

        MatrimonyTabs.tap(activity, R.id.connectButton);

        assertTrue(MatrimonyTabs.showsText(activity, "Priya Rao, 27"));
        // The first and only connection this user has sent in the test, made by the connect tap.
        Connection sent = backend.matches.connectionsOf(MOBILE).get(0);
        assertEquals("Asha", sent.to.profile.get("first_name").getAsString());
        assertEquals("pending", sent.status);
    }

    @Test
    public void blockWithAReasonShowsTheNextProfile() {
        MasterActivity activity = openWith("Asha", "Priya");
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        MatchesFragment page = MatrimonyTabs.shown(activity, MatchesFragment.class);

        // Calls the confirmation callback directly with a reason, standing in for the user
        // choosing one.
        page.onActionConfirmed("Fake profile");

        assertTrue(MatrimonyTabs.showsText(activity, "Priya Rao, 27"));
        assertTrue(backend.calls.stream().anyMatch(c -> c.startsWith("POST api/connection/block_recommendation/")));
    }

    @Test
    public void noOtherMembersShowsTheEmptyState() {
        MasterActivity activity = openWith();
        MatchesFragment page = MatrimonyTabs.shown(activity, MatchesFragment.class);

        // With no other members the empty state shows, unlike the all-done state reached by using
        // up a list that had cards.
        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.emptyStatusContainer)));
    }

    @Test
    public void everyProfileSeenShowsAllDone() {
        MasterActivity activity = openWith("Asha");
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        MatchesFragment page = MatrimonyTabs.shown(activity, MatchesFragment.class);

        // Skipping the only card leaves nothing to show, which gives the all-done state.
        MatrimonyTabs.tap(activity, R.id.skipButton);

        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.allDoneStatusContainer)));
    }

    /** Skips once past the free limit, so the locked teaser shows, and taps its Upgrade, which opens the plan sheet. */
    private MatchesFragment openPlanSheet(MasterActivity activity) {
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        MatchesFragment page = MatrimonyTabs.shown(activity, MatchesFragment.class);

        MatrimonyTabs.tap(activity, R.id.skipButton);

        // With freeActions at 1 the single skip uses the free allowance, so the locked container
        // takes the place of the next card.
        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.lockedStatusContainer)));

        page.requireView().findViewById(R.id.lockedStatusContainer).findViewById(R.id.upgradeButton).performClick();
        // The plan sheet is a child fragment of MatchesFragment under the tag
        // "SubscriptionPlanFragment"; the test waits until it is attached.
        assertTrue(Screens.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("SubscriptionPlanFragment") != null));
        return page;
    }

    @Test
    public void freeLimitReachedShowsTheLockedTeaser() {
        backend.matches.freeActions = 1;
        MasterActivity activity = openWith("Asha", "Priya");
        MatchesFragment page = openPlanSheet(activity);
        // The plan sheet's Upgrade runs to Razorpay's checkout with the chosen plan's order.
        Fragment sheet = page.getChildFragmentManager().findFragmentByTag("SubscriptionPlanFragment");
        // The plan list loads after the sheet opens, so the test waits for the "1 Month" text
        // before tapping it.
        assertTrue(Screens.waitFor(() -> Screens.texts(sheet.requireView()).contains("1 Month")));
        assertTrue(MatrimonySession.tap(sheet.requireView(), "1 Month"));
        sheet.requireView().findViewById(R.id.subscriptionLayout).findViewById(R.id.buttonUpgradeNow).performClick();
        // checkoutOrder gives the id of the order the checkout started with, and the backend must
        // have stored plan "1" against it.
        assertEquals("1", backend.profiles.orders.get(SubscriptionTest.checkoutOrder(activity)).get("plan").getAsString());
    }

    @Test
    public void rotatingWithThePlanSheetOpenClosesIt() {
        backend.matches.freeActions = 1;
        MasterActivity activity = openWith("Asha", "Priya");
        openPlanSheet(activity);

        // Recreating the activity, as on rotation, must drop the plan sheet while MatchesFragment
        // is restored.
        MasterActivity rotated = Screens.recreate(activity);
        assertNull(Checklist.find(rotated, SubscriptionPlanFragment.class));
        assertNotNull(Checklist.find(rotated, MatchesFragment.class));
    }

    @Test
    public void leavingMatchesReleasesItsNetworkCallback() {
        MasterActivity activity = openWith("Asha");
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        // Once the first card shows, exactly one NetworkMonitor callback is registered.
        assertEquals(1, networkMonitorCallbacks(activity));

        // Leaving for Received must unregister it (count 0), and returning must register exactly
        // one again rather than adding a second.
        activity.findViewById(R.id.masterNav).findViewById(R.id.received).performClick();
        MatrimonyTabs.shown(activity, ReceivedFragment.class);
        assertEquals(0, networkMonitorCallbacks(activity));

        activity.findViewById(R.id.masterNav).findViewById(R.id.matches).performClick();
        MatrimonyTabs.shown(activity, MatchesFragment.class);
        assertEquals(1, networkMonitorCallbacks(activity));
    }

    /**
     * Counts registered callbacks whose class name starts with NetworkMonitor's, so nested or
     * anonymous classes such as NetworkMonitor$1 are counted too.
     */
    private static long networkMonitorCallbacks(MasterActivity activity) {
        return shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().stream()
                .filter(callback -> callback.getClass().getName().startsWith(NetworkMonitor.class.getName())).count();
    }
}
