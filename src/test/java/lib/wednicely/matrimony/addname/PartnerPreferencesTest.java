/*
 * Checks that a partner-preference choice made from the Profile tab is saved when the user leaves
 * with Back and is shown again on reopening. The test opens the Profile tab through ProfileTabTest
 * and opens the preferences page with open. It taps "Divorced" under marital status, presses Back,
 * and reads the stub backend's user JSON before reopening the page. setUp and tearDown start and
 * stop a fresh stub backend and Koin for each test.
 */
package lib.wednicely.matrimony.addname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.ProfileFragment;
import lib.wednicely.matrimony.adapters.ProfileTabTest;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Partner preferences from the Profile tab: loaded, a choice changed, saved on back, shown on reopening. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPreferencesTest {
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
     * Needs ProfileFragment to be the shown page; it waits for the preferences container to become
     * visible before returning the page root, but does not assert that it did.
     */
    private static View open(MasterActivity activity) {
        Screens.settle(300);
        MatrimonySession.shows(activity, ProfileFragment.class).requireView().findViewById(R.id.preferencesLayout).performClick();
        View page = MatrimonySession.shows(activity, PartnerPreferencesFragment.class).requireView();
        Screens.waitFor(() -> page.findViewById(R.id.preferencesContainer).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void changedMaritalStatusIsSavedOnBackAndShownOnReopening() {
        MasterActivity[] host = {null};
        ProfileTabTest.openProfileTab(backend, host);
        JsonObject user = backend.profiles.user(ProfileTabTest.MOBILE);
        View page = open(host[0]);

        assertTrue(Screens.waitFor(() -> MatrimonySession.tap(page.findViewById(R.id.maritalStatusLayout), "Divorced")));
        // Gives the tapped choice 1500 ms to be applied before Back starts the save.
        Screens.settle(1500);
        host[0].onBackPressed();

        // Polled because the save triggered by Back finishes after onBackPressed returns.
        assertTrue(Screens.waitFor(() -> user.has("partner") && user.getAsJsonObject("partner").has("marital_status")));
        assertEquals("Divorced", user.getAsJsonObject("partner").get("marital_status").getAsString());
        // Back must land on the Profile tab again, since open starts from ProfileFragment.
        assertTrue(MatrimonySession.shows(host[0], ProfileFragment.class) != null);
        View again = open(host[0]);
        TextView shown = again.findViewById(R.id.maritalStatusLayout).findViewById(R.id.selectedText);
        assertTrue(Screens.waitFor(() -> "Divorced".equals(shown.getText().toString())));
    }
}
