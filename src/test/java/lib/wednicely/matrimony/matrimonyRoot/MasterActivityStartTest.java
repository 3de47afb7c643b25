/*
 * Checks what MasterActivity opens at launch. start() builds it with ACTION_MAIN and no extras, as
 * the push route does, and the activity then reads the stored session. With no session it shows
 * get-started without asking the server. With a session it requests the registration status and
 * opens the page that status names. An unrecognised status offers Retry, and a token the server
 * rejects shows the server's message. The static start and shows helpers are also used by
 * MasterActivityPushTest.
 */
package lib.wednicely.matrimony.matrimonyRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment;
import lib.wednicely.matrimony.biodetails.MatchesFragment;
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.getstarted.ui.GetStartedFragment;
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment;
import lib.wednicely.matrimony.photoUpload2.UploadPhotosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** MasterActivity's start: the session check, the registration status and the page it names. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityStartTest {
    /**
     * The call-log entry for the status request; tests check whether backend.calls contains it.
     */
    private static final String STATUS = "GET api/user/get_user_registration_status/";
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

    /** The intent the push route opens it with (an action, as the launcher's). */
    static MasterActivity start() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MasterActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    static boolean shows(MasterActivity activity, Class<? extends Fragment> page) {
        // Waits for baseContainer to hold an instance of page, and returns false if waitFor gives
        // up first.
        return Screens.waitFor(() -> page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer)));
    }

    @Test
    public void noSessionShowsGetStarted() {
        MasterActivity activity = start();

        assertTrue(shows(activity, GetStartedFragment.class));
        // With no session, no status request is made.
        assertFalse(backend.calls.contains(STATUS));
    }

    @Test
    public void newUserSessionOpensTheFirstOnboardingPage() {
        // A fresh sign-in has no status set and opens the first registration page.
        MatrimonySession.signIn(backend, "9876543210");

        MasterActivity activity = start();

        assertTrue(shows(activity, CompleteProfileFragment.class));
        assertTrue(backend.calls.contains(STATUS));
    }

    @Test
    public void completedRegistrationOpensTheMatchesTab() {
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543211"), "registration_completed");

        MasterActivity activity = start();

        assertTrue(shows(activity, MatchesFragment.class));
        assertEquals(R.id.matches, ((BottomNavigationView) activity.findViewById(R.id.masterNav)).getSelectedItemId());
    }

    @Test
    public void unknownStatusShowsRetrySnackbar() {
        // "profile_under_review" is not one of the six statuses mapped in eachStatusOpensItsPage,
        // so no page is chosen.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543212"), "profile_under_review");

        MasterActivity activity = start();

        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Retry")));
    }

    /** The status names one of six pages; the routes that pass it as "redirectTo" open the same pages. */
    @Test
    public void eachStatusOpensItsPage() {
        Object[][] pages = {
                {"get_started", GetStartedFragment.class},
                {"Login_with_phone", LoginWithPhoneFragment.class},
                {"first_registration_page", CompleteProfileFragment.class},
                {"second_registration_page", BasicUserDetailFragment.class},
                {"upload_user_photo_page", UploadPhotosFragment.class},
                {"registration_completed", MatchesFragment.class},
        };
        // Each row builds a separate activity against the same backend; the redirect extra skips
        // the status request, which is checked once after the loop.
        for (Object[] page : pages) {
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MasterActivity.class);
            intent.putExtra("redirectTo", (String) page[0]);
            MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> type = (Class<? extends Fragment>) page[1];
            // The status string is the assertion message, so a failure names the row.
            assertTrue((String) page[0], shows(activity, type));
        }
        assertFalse(backend.calls.contains(STATUS));
    }

    /** A token the server never issued gets its 401 message shown, and no page opens; back then closes the app. */
    @Test
    public void unknownSessionShowsTheServerMessage() {
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        // A logged-in flag and a token the backend never issued; the wait makes sure the write has
        // landed before launch.
        store.saveIsLoggedIn(true);
        store.saveUserAccessToken("expired-token");
        Screens.waitFor(store::getIsLoggedIn);

        MasterActivity activity = start();

        assertTrue(Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Invalid token.")));
        // The rejected session leaves baseContainer empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer));

        // With no page in the container, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
