/*
 * Edits basic details through the profile's edit pager and checks the saved backend record. The
 * test opens the Profile tab and enters the pager. openBasicDetails then finds the edit fragment
 * among the pager's children and follows its Basic Details edit action. Marital status is picked
 * from its options and About Me is typed into a bottom sheet. Pressing back saves both, and the
 * reopened page must show them again.
 */
package lib.wednicely.matrimony.addname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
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

/** Basic details from the profile's edit page: loaded, marital status and about me changed, saved on back, shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class EditBasicDetailTest {
    private Backend backend;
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

    private View openBasicDetails() {
        Fragment pager = MatrimonySession.shows(activity, ProfileViewPagerFragment.class);
        Fragment[] edit = {null};
        // The edit fragment is one of the pager's children; the wait retries until it exists and
        // has a view, because the click below looks inside that view.
        Screens.waitFor(() -> (edit[0] = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileEditFragment).findFirst().orElse(null)) != null && edit[0].getView() != null);
        edit[0].requireView().findViewById(R.id.basicDetailsLayout).findViewById(R.id.editAction).performClick();
        View page = MatrimonySession.shows(activity, EditBasicDetailFragment.class).requireView();
        // The fields are read only after the container shows, so the city check below sees the
        // loaded value.
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.basicDetailContainer).getVisibility() == View.VISIBLE));
        return page;
    }

    @Test
    public void changedMaritalStatusAndAboutMeAreSavedOnBackAndShownOnReopening() {
        // The record is taken before any save; the backend later updates this same object, which
        // the assertions below read.
        JsonObject user = backend.profiles.user(ProfileTabTest.MOBILE);
        MasterActivity[] host = {null};
        View profile = ProfileTabTest.openProfileTab(backend, host).requireView();
        activity = host[0];
        // Lets the tab run briefly before the profile link is clicked.
        Screens.settle(300);
        profile.findViewById(R.id.profileLayout).performClick();
        View page = openBasicDetails();
        TextView city = page.findViewById(R.id.currentCityLayout).findViewById(R.id.selectedText);
        assertEquals("Jaipur", city.getText().toString());

        // Opening the option row reveals the choices; the tap is retried until a view showing
        // Divorced can be clicked.
        page.findViewById(R.id.maritalStatusLayout).findViewById(R.id.rootRadioOptionLayout).performClick();
        assertTrue(Screens.waitFor(() -> MatrimonySession.tap(page.findViewById(R.id.maritalStatusLayout), "Divorced")));
        // The choice lands half a second after the tap.
        TextView marital = page.findViewById(R.id.maritalStatusLayout).findViewById(R.id.selectedText);
        assertTrue(Screens.waitFor(() -> marital.getVisibility() == View.VISIBLE && "Divorced".equals(marital.getText().toString())));
        page.findViewById(R.id.addAboutMe).findViewById(R.id.addText).performClick();
        EditBasicDetailFragment fragment = MatrimonySession.shows(activity, EditBasicDetailFragment.class);
        // The About Me editor is a bottom sheet added to the edit page's child manager under this
        // tag.
        Screens.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("AddNameBottomSheet") != null);
        View sheet = fragment.getChildFragmentManager().findFragmentByTag("AddNameBottomSheet").requireView();
        ((EditText) sheet.findViewById(R.id.editText)).setText("Loves music and travel");
        sheet.findViewById(R.id.saveButton).performClick();
        TextView about = page.findViewById(R.id.addAboutMe).findViewById(R.id.addText);
        assertTrue(Screens.waitFor(() -> "Loves music and travel".equals(about.getText().toString())));
        // Back is the step that sends the changes, so the record is checked only after it.
        activity.onBackPressed();

        // The record is polled for both keys because the save reaches the backend after back
        // returns.
        assertTrue(Screens.waitFor(() -> user.has("bio") && user.has("marital_status")));
        assertEquals("Divorced", user.get("marital_status").getAsString());
        assertEquals("Loves music and travel", user.get("bio").getAsString());
        assertTrue(MatrimonySession.shows(activity, ProfileViewPagerFragment.class) != null);
        // A fresh page is opened, so the checks read what it loads rather than the earlier page's
        // views.
        View again = openBasicDetails();
        TextView shown = again.findViewById(R.id.maritalStatusLayout).findViewById(R.id.selectedText);
        assertTrue(Screens.waitFor(() -> "Divorced".equals(shown.getText().toString())));
        assertEquals("Loves music and travel", ((TextView) again.findViewById(R.id.addAboutMe).findViewById(R.id.addText)).getText().toString());
    }
}
