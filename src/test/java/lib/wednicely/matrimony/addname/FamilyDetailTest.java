/*
 * Drives the family-details editor end to end under Robolectric against a stub backend. The test
 * opens the Profile tab through ProfileTabTest, opens the profile edit pager and then the family
 * section, and picks a family type and family values. It saves, checks that the backend's stored
 * user JSON gained both choices, and reopens the section to check that they are shown again. Each
 * test gets a fresh Backend in setUp; tearDown stops it and stops Koin so no global Koin context
 * is left for the next test.
 */
package lib.wednicely.matrimony.addname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.ProfileTabTest;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.profile.edit.ProfileEditFragment;
import lib.wednicely.matrimony.profile.edit.ProfileViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Family details from the profile's edit page: family type and values chosen, saved with Save, shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailTest {
    private Backend backend;
    /**
     * Assigned by the test from the host array that openProfileTab fills; openFamilyDetails reads
     * it, so it must be set before that helper runs.
     */
    private MasterActivity activity;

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
     * Called twice, once on the way in and once after saving, when the pager is current again; it
     * returns the root view of the family page once its container is visible.
     */
    private View openFamilyDetails() {
        Fragment pager = MatrimonySession.shows(activity, ProfileViewPagerFragment.class);
        // One-element array, because a lambda may only capture effectively final locals but still
        // needs to store the fragment it finds.
        Fragment[] edit = {null};
        // Polls until the pager has attached a ProfileEditFragment and that fragment has created
        // its view, since the next step looks up views inside it.
        Screens.waitFor(() -> (edit[0] = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileEditFragment).findFirst().orElse(null)) != null && edit[0].getView() != null);
        // Looking up editAction inside familyDetailsLayout picks the family section's edit button
        // rather than the first view with that id on the page.
        edit[0].requireView().findViewById(R.id.familyDetailsLayout).findViewById(R.id.editAction).performClick();
        View page = MatrimonySession.shows(activity, FamilyDetailFragment.class).requireView();
        // The container turning visible is the point at which the family page is ready for input.
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.familyContainer).getVisibility() == View.VISIBLE));
        return page;
    }

    /**
     * Opens the field's option list through rootRadioOptionLayout, taps the option by its text
     * (retried until the tap lands), then waits until the field's selectedText shows exactly that
     * option.
     */
    private static void choose(View page, int field, String option) {
        page.findViewById(field).findViewById(R.id.rootRadioOptionLayout).performClick();
        assertTrue(Screens.waitFor(() -> MatrimonySession.tap(page.findViewById(field), option)));
        // The choice lands half a second after the tap.
        TextView shown = page.findViewById(field).findViewById(R.id.selectedText);
        assertTrue(Screens.waitFor(() -> shown.getVisibility() == View.VISIBLE && option.equals(shown.getText().toString())));
    }

    @Test
    public void chosenTypeAndValuesAreSavedAndShownOnReopening() {
        // The backend's own user object, read again after Save, so the asserts below see what the
        // save wrote without another fetch.
        JsonObject user = backend.profiles.user(ProfileTabTest.MOBILE);
        // Receives the MasterActivity that openProfileTab creates.
        MasterActivity[] host = {null};
        View profile = ProfileTabTest.openProfileTab(backend, host).requireView();
        activity = host[0];
        // Lets pending UI work run for 300 ms before profileLayout is clicked.
        Screens.settle(300);
        profile.findViewById(R.id.profileLayout).performClick();
        View page = openFamilyDetails();

        choose(page, R.id.familyTypeLayout, "Joint");
        choose(page, R.id.familyValuesLayout, "Traditional");
        // Save is clicked only after nextButton is visible, which here follows both choices having
        // been made.
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.button_with_gradient_background).performClick();

        // Polls for family_value, then reads family_type directly, since the assertions need both
        // fields present in the saved family object.
        assertTrue(Screens.waitFor(() -> user.has("family") && user.getAsJsonObject("family").has("family_value")));
        assertEquals("Joint", user.getAsJsonObject("family").get("family_type").getAsString());
        assertEquals("Traditional", user.getAsJsonObject("family").get("family_value").getAsString());
        // Saving returns to the pager; this confirms it before the section is opened a second
        // time.
        assertTrue(MatrimonySession.shows(activity, ProfileViewPagerFragment.class) != null);
        View again = openFamilyDetails();
        TextView type = again.findViewById(R.id.familyTypeLayout).findViewById(R.id.selectedText);
        TextView values = again.findViewById(R.id.familyValuesLayout).findViewById(R.id.selectedText);
        // The reopened page has to fill both selectedText views from the saved profile, so it is
        // polled until both match.
        assertTrue(Screens.waitFor(() -> "Joint".equals(type.getText().toString()) && "Traditional".equals(values.getText().toString())));
    }
}
