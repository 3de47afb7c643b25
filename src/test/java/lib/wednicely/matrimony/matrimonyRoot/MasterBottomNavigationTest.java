/*
 * Checks that each item of MasterActivity's bottom navigation bar switches the activity to its own
 * tab. Each test starts a fresh in-memory backend before anything else, and tearDown stops both
 * the server and the global Koin context, so the next test begins from nothing. The test taps the
 * items in the table's order and, after each tap, checks both the fragment on screen and the bar's
 * selected item.
 */
package lib.wednicely.matrimony.matrimonyRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.ProfileFragment;
import lib.wednicely.matrimony.biodetails.MatchesFragment;
import lib.wednicely.matrimony.callbacks.ChatFragment;
import lib.wednicely.matrimony.received.ReceivedFragment;
import lib.wednicely.matrimony.sent.view.SentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** MasterActivity's bottom navigation: a tap on each of the five items opens its tab. */
@RunWith(RobolectricTestRunner.class)
public class MasterBottomNavigationTest {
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
    public void bottomNavigationOpensTheFiveTabs() {
        // The status "registration_completed" lets the activity land on the tabs, which the
        // assertion below confirms by finding MatchesFragment.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543220"), "registration_completed");
        MasterActivity activity = MasterActivityStartTest.start();
        assertTrue(MasterActivityStartTest.shows(activity, MatchesFragment.class));
        BottomNavigationView nav = activity.findViewById(R.id.masterNav);

        // Matches comes last, so the loop leaves the start tab first and ends by returning to it.
        Object[][] tabs = {
                {R.id.received, ReceivedFragment.class},
                {R.id.sent, SentFragment.class},
                {R.id.chat, ChatFragment.class},
                {R.id.profile, ProfileFragment.class},
                {R.id.matches, MatchesFragment.class},
        };
        for (Object[] tab : tabs) {
            nav.findViewById((Integer) tab[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) tab[1];
            assertTrue(type.getSimpleName(), MasterActivityStartTest.shows(activity, type));
            // The id is unboxed so that both sides are ints and are compared by value.
            assertEquals((int) (Integer) tab[0], nav.getSelectedItemId());
        }
    }
}
