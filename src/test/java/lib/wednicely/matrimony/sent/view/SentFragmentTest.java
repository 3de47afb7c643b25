/*
 * Tests the sent-requests tab. openWithTwoRequests has the user send requests to two new members
 * and opens the tab showing both cards. openCard taps a card by the name it starts with and waits
 * for the full profile. From there, Revoke and Block are expected to bring back the list, with the
 * backend holding the connection's new status. A third test opens the tab with no requests and
 * expects the empty panel.
 */
package lib.wednicely.matrimony.sent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.MatrimonyTabs;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Sent: the paged cards of sent requests; a card opens the full profile, where Revoke and Block return. */
@RunWith(RobolectricTestRunner.class)
public class SentFragmentTest {
    private static final String MOBILE = "9876543250";
    private Backend backend;
    private int asha;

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

    private MasterActivity openWithTwoRequests() {
        // Only the first request's connection id is kept, since it is the only one the tests act
        // on.
        asha = backend.matches.requestTo(MOBILE, MatrimonySession.member(backend, "Asha", "Rao"));
        backend.matches.requestTo(MOBILE, MatrimonySession.member(backend, "Priya", "Shah"));
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.sent);
        assertNotNull(MatrimonyTabs.shown(activity, SentFragment.class));
        assertTrue(MatrimonyTabs.showsText(activity, "Asha Rao, 27"));
        assertTrue(MatrimonyTabs.showsText(activity, "Priya Shah, 27"));
        return activity;
    }

    /** Taps the card showing this name and waits for the full profile. */
    private ViewSentFragment openCard(MasterActivity activity, String name) {
        RecyclerView cards = MatrimonyTabs.page(activity).requireView().findViewById(R.id.rVSentProfile);
        // Every laid-out card whose text begins with the name is tapped; the loop does not stop at
        // the first match.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (Screens.texts(card).stream().anyMatch(t -> t.startsWith(name))) {
                card.findViewById(R.id.sentProfileLayout).performClick();
            }
        }
        ViewSentFragment profile = MatrimonyTabs.shown(activity, ViewSentFragment.class);
        assertNotNull(profile);
        // The expected heading appends " Rao, 27" to the name, which matches the first member made
        // in openWithTwoRequests.
        assertTrue(Screens.waitFor(() -> Screens.texts(profile.requireView()).contains(name + " Rao, 27")));
        return profile;
    }

    @Test
    public void revokeReturnsToTheRefreshedList() {
        MasterActivity activity = openWithTwoRequests();
        openCard(activity, "Asha");

        // The revoke button is tapped on the profile page now on screen.
        MatrimonyTabs.tap(activity, R.id.revokeButton);

        assertNotNull(MatrimonyTabs.shown(activity, SentFragment.class));
        assertEquals("revoked", backend.matches.connection(asha).status);
        // The list refreshes after the revoke, so the test waits until no text on screen starts
        // with the revoked name.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).stream().noneMatch(t -> t.startsWith("Asha"))));
        assertTrue(MatrimonyTabs.showsText(activity, "Priya Shah, 27"));
    }

    @Test
    public void blockWithAReasonReturnsToTheList() {
        MasterActivity activity = openWithTwoRequests();
        ViewSentFragment profile = openCard(activity, "Asha");

        // Calls the confirm callback directly with a reason, as confirming the block would.
        profile.onActionConfirmed("Fake profile");

        assertNotNull(MatrimonyTabs.shown(activity, SentFragment.class));
        assertEquals("blocked", backend.matches.connection(asha).status);
    }

    @Test
    public void noSentRequestsShowsTheEmptyPanel() {
        // No request is created here, so the sent list comes back empty.
        MasterActivity activity = MatrimonyTabs.open(backend, MOBILE, R.id.sent);
        SentFragment page = MatrimonyTabs.shown(activity, SentFragment.class);

        assertTrue(Screens.waitFor(() -> MatrimonyTabs.visible(page, R.id.errorStatusFrame)));
    }
}
