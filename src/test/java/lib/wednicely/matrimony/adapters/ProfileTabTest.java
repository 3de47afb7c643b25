/*
 * Runs the Profile tab in a real MasterActivity against a Backend started for each test.
 * openProfileTab sets up the user record, signs in, marks registration complete, opens on Matches
 * and switches tabs, and returns once the name is rendered; other test classes reuse it as their
 * starting point. The tests then check the loaded texts, follow each link and pop back, and tap a
 * testimonial link.
 */
package lib.wednicely.matrimony.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.addname.PartnerPreferencesFragment;
import lib.wednicely.matrimony.dialogs.QueAnsFragment;
import lib.wednicely.matrimony.dialogs.SettingsFragment;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.profile.edit.ProfileViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The Profile tab: the user's complete info, testimonials and plans, and the pages its links open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {
    /**
     * The number is used for the sign-in and as the key of the backend's user record; other test
     * classes read that record through this constant.
     */
    public static final String MOBILE = "9876543270";
    private Backend backend;
    private MasterActivity activity;
    private ProfileFragment page;

    /** A user who finished onboarding, on the Profile tab. */
    public static ProfileFragment openProfileTab(Backend backend, MasterActivity[] host) {
        // The record is edited before sign-in, so the profile fetched after opening carries these
        // values.
        JsonObject user = backend.profiles.user(MOBILE);
        user.addProperty("first_name", "Asha");
        user.addProperty("last_name", "Verma");
        user.addProperty("email", "asha@example.com");
        user.addProperty("gender", "Female");
        user.addProperty("dob", "05-3-1994");
        user.addProperty("current_city", "Jaipur");
        // The status is set with the token that signIn returns; opening with a null page takes the
        // launcher route, which lands on Matches.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, MOBILE), "registration_completed");
        host[0] = MatrimonySession.open(null);
        MatrimonySession.shows(host[0], lib.wednicely.matrimony.biodetails.MatchesFragment.class);
        host[0].findViewById(R.id.profile).performClick();
        ProfileFragment page = MatrimonySession.shows(host[0], ProfileFragment.class);
        // The user's details have arrived (Settings is handed their flags).
        TextView name = page.requireView().findViewById(R.id.nameTextView);
        // The check matches only the name and the comma after it, so it passes whatever follows
        // once the details have loaded.
        assertTrue(Screens.waitFor(() -> name.getText().toString().startsWith("Asha Verma, ")));
        return page;
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // A one-element array carries the activity out alongside the returned fragment.
        MasterActivity[] host = {null};
        page = openProfileTab(backend, host);
        activity = host[0];
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void showsTheUserTestimonialsAndPlans() {
        assertEquals("Jaipur", ((TextView) page.requireView().findViewById(R.id.cityTextView)).getText().toString());
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Asha and Rohan")));
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("3 Months")));
    }

    @Test
    public void linksOpenSettingsPreferencesAndTheProfilePages() {
        Object[][] links = {
                {R.id.settingLayout, SettingsFragment.class},
                {R.id.preferencesLayout, PartnerPreferencesFragment.class},
                {R.id.profileLayout, ProfileViewPagerFragment.class},
        };
        for (Object[] link : links) {
            // The Profile page is looked up again each round, because popping the back stack
            // returns to it.
            MatrimonySession.shows(activity, ProfileFragment.class).requireView().findViewById((Integer) link[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends androidx.fragment.app.Fragment> type = (Class<? extends androidx.fragment.app.Fragment>) link[1];
            assertNotNull(type.getSimpleName(), MatrimonySession.shows(activity, type));
            // Popping restores the Profile page before the next link is clicked; without it, the
            // next lookup would wait for a page that is not shown.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void testimonialLinkOpensTheFaqOfItsCategory() {
        // The tap is retried inside the wait because the testimonial appears only after loading;
        // tap clicks the nearest clickable ancestor of the matching text.
        assertTrue(Screens.waitFor(() -> MatrimonySession.tap(activity.getWindow().getDecorView(), "Read the safety FAQs")));

        assertNotNull(MatrimonySession.shows(activity, QueAnsFragment.class));
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("safety question 1")));
    }
}
