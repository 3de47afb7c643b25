/*
 * Adds a college through the Education and Career editor and checks that both the backend record
 * and a reopened page carry it. After the Profile tab opens, the test enters the edit pager.
 * openEducation finds the pager's edit fragment, follows its education edit action, and waits for
 * the form to show. The college name is typed into a bottom sheet and saved, and pressing back
 * sends it.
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

/** Education and career from the profile's edit page: loaded, a college added, saved on back, shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class EducationCareerTest {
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

    private EducationCareerFragment openEducation() {
        Fragment pager = MatrimonySession.shows(activity, ProfileViewPagerFragment.class);
        Fragment[] edit = {null};
        // Retries until the pager has an edit fragment with a view, since the edit action is
        // looked up inside that view.
        Screens.waitFor(() -> (edit[0] = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileEditFragment).findFirst().orElse(null)) != null && edit[0].getView() != null);
        edit[0].requireView().findViewById(R.id.educationCareerLayout).findViewById(R.id.editAction).performClick();
        EducationCareerFragment page = MatrimonySession.shows(activity, EducationCareerFragment.class);
        Screens.waitFor(() -> page.requireView().findViewById(R.id.educationContainer).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void addedCollegeIsSavedOnBackAndShownOnReopening() {
        // The record is taken before any edit; the save later updates this same object, which the
        // wait below polls.
        JsonObject user = backend.profiles.user(ProfileTabTest.MOBILE);
        MasterActivity[] host = {null};
        View profile = ProfileTabTest.openProfileTab(backend, host).requireView();
        activity = host[0];
        Screens.settle(300);
        profile.findViewById(R.id.profileLayout).performClick();
        EducationCareerFragment page = openEducation();

        // The college row's add text opens the same AddNameBottomSheet tag that other free-text
        // fields use.
        page.requireView().findViewById(R.id.addCollegeName).findViewById(R.id.addText).performClick();
        Screens.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("AddNameBottomSheet") != null);
        View sheet = page.getChildFragmentManager().findFragmentByTag("AddNameBottomSheet").requireView();
        ((EditText) sheet.findViewById(R.id.editText)).setText("IIT Delhi");
        sheet.findViewById(R.id.saveButton).performClick();
        // Lets the sheet's save apply before back is pressed.
        Screens.settle(500);
        activity.onBackPressed();

        // The college is nested under the record's education object, so one poll checks both the
        // key and the nested name.
        assertTrue(Screens.waitFor(() -> user.has("education") && "IIT Delhi".equals(user.getAsJsonObject("education").get("college_name").getAsString())));
        assertTrue(MatrimonySession.shows(activity, ProfileViewPagerFragment.class) != null);
        EducationCareerFragment again = openEducation();
        // The field is read straight after opening, because openEducation has already waited for
        // the loaded form.
        assertEquals("IIT Delhi", ((TextView) again.requireView().findViewById(R.id.addCollegeName).findViewById(R.id.addText)).getText().toString());
    }
}
