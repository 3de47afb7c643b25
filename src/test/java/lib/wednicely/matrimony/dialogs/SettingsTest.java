/*
 * Exercises SettingsFragment reached from the Profile tab. setUp starts a backend, turns off
 * Firebase data collection, opens the Profile tab, keeps the host activity and the backend's
 * record for the signed-in member, then taps into Settings. Each test checks its setting through
 * that record and the backend's call log as well as the screen. The visibility test toggles the
 * switch twice. The two PAN tests share enterPan to fill the verify form. The delete and logout
 * tests both end on phone login with the stored session emptied.
 */
package lib.wednicely.matrimony.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.Screens;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.adapters.ProfileTabTest;
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Settings from the Profile tab: visibility, verify identity by PAN, delete profile with a reason, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;
    private MasterActivity activity;
    private SettingsFragment settings;
    /**
     * The backend's JSON record for the signed-in member; the tests poll it, so changes the server
     * applies show up here as they land.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // Log out deletes the device's push token: Firebase starts with the process; the device
        // holds no token and syncs none (data collection off), so nothing leaves the host.
        Screens.startProviders();
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
        MasterActivity[] host = {null};
        View profile = ProfileTabTest.openProfileTab(backend, host).requireView();
        activity = host[0];
        user = backend.profiles.user(ProfileTabTest.MOBILE);
        // settings is fetched once here, and every test starts from that same fragment instance.
        profile.findViewById(R.id.settingLayout).performClick();
        settings = MatrimonySession.shows(activity, SettingsFragment.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void visibilitySwitchHidesAndShowsTheProfile() {
        SwitchMaterial visible = settings.requireView().findViewById(R.id.profileSwitch);
        // The member starts visible, so the first tap hides the profile and the second shows it
        // again.
        assertTrue(visible.isChecked());
        // The loader covers the screen until a reply lands (the support info's, then each tap's);
        // only then can the switch be tapped.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> !loader.isShowing()));

        visible.performClick();
        // The flag may be absent until the first update, hence the has check; waiting on the
        // record and then on the loader ensures the reply is applied before the switch state is
        // read.
        assertTrue(Screens.waitFor(() -> user.has("is_public_account") && !user.get("is_public_account").getAsBoolean()));
        assertTrue(Screens.waitFor(() -> !loader.isShowing()));
        assertFalse(visible.isChecked());
        // is_public_account exists by now, so the next wait reads it directly.
        visible.performClick();

        assertTrue(Screens.waitFor(() -> user.get("is_public_account").getAsBoolean()));
        assertTrue(Screens.waitFor(visible::isChecked));
    }

    /**
     * Opens Verify identity from Settings, waits for the form to fill its name field, types the
     * PAN and taps the field's button. It returns the PAN field so callers can read its error row.
     * The wait's result is ignored, so a slow prefill does not stop the helper, but the caller's
     * later assertions would then fail.
     */
    private View enterPan(String pan) {
        settings.requireView().findViewById(R.id.getVerifyButton).performClick();
        VerifyIdentityFragment verify = MatrimonySession.shows(activity, VerifyIdentityFragment.class);
        View name = verify.requireView().findViewById(R.id.nameLayout);
        // Waiting for the loaded name means the PAN is typed after the form has its data.
        Screens.waitFor(() -> ((EditText) name.findViewById(R.id.editText)).getText().toString().equals("Asha Verma"));
        View field = verify.requireView().findViewById(R.id.panLayout);
        ((EditText) field.findViewById(R.id.editText)).setText(pan);
        field.findViewById(R.id.buttonLayout).performClick();
        return field;
    }

    @Test
    public void malformedPanShowsItsError() {
        // Five characters, against the ten of the accepted value below, so the form rejects it
        // locally.
        View field = enterPan("ABC12");

        assertEquals(View.VISIBLE, field.findViewById(R.id.errorLayout).getVisibility());
        // Allows 1.5 seconds for a request to go out before asserting that none did, so the
        // absence is not just an early check.
        Screens.settle(1500);
        assertFalse(backend.calls.contains("POST api/user/verify_profile_pan_card/"));
    }

    @Test
    public void validPanVerifiesTheProfile() {
        enterPan("ABCPE1234F");

        // A successful check makes the backend store the PAN on the member; the app then returns
        // to Settings and hides the verify group.
        assertTrue(Screens.waitFor(() -> user.has("pancard_number") && "ABCPE1234F".equals(user.get("pancard_number").getAsString())));
        assertNotNull(MatrimonySession.shows(activity, SettingsFragment.class));
        assertTrue(Screens.waitFor(() -> settings.requireView().findViewById(R.id.getVerifyContainerGroup).getVisibility() == View.GONE));
        // One check for one PAN, however often the field reports it valid.
        assertEquals(1, backend.calls.stream().filter("POST api/user/verify_profile_pan_card/"::equals).count());
    }

    @Test
    public void deleteProfileWithAReasonLogsOut() {
        // Delete asks for confirmation in a dialog whose confirm button uses the same id as the
        // logout dialog's.
        settings.requireView().findViewById(R.id.deleteContainer).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.logoutButton).performClick();
        // Confirming adds the reasons sheet to Settings' child fragment manager under the tag
        // "CancellationBottomSheet"; it appears asynchronously.
        Screens.waitFor(() -> settings.getChildFragmentManager().findFragmentByTag("CancellationBottomSheet") != null);
        View reasons = settings.getChildFragmentManager().findFragmentByTag("CancellationBottomSheet").requireView();
        // tap is retried inside waitFor until the reason row exists and accepts the tap.
        assertTrue(Screens.waitFor(() -> MatrimonySession.tap(reasons, "I want to take a break")));

        assertNotNull(MatrimonySession.shows(activity, LoginWithPhoneFragment.class));
        // The backend records the chosen reason on the deleted member.
        assertEquals("I want to take a break", user.get("deleted_reason").getAsString());
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        // Clearing the preference store may finish after the screen change, so the test waits for
        // the flag and token.
        assertTrue(Screens.waitFor(() -> !store.getIsLoggedIn() && store.getUserAccessToken().isEmpty()));
        // The profile is gone: signing in with its number again starts a new registration.
        MatrimonySession.signIn(backend, ProfileTabTest.MOBILE);
        // open(null) starts a fresh MasterActivity with no redirect, so the page comes from the
        // new session's registration status.
        assertNotNull(MatrimonySession.shows(MatrimonySession.open(null), CompleteProfileFragment.class));
    }

    @Test
    public void logoutClearsTheSessionAndShowsPhoneLogin() {
        settings.requireView().findViewById(R.id.logoutContainer).performClick();
        // The logout dialog is the latest dialog shown; its confirm button has the id
        // logoutButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutButton).performClick();

        assertNotNull(MatrimonySession.shows(activity, LoginWithPhoneFragment.class));
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        assertTrue(Screens.waitFor(() -> !store.getIsLoggedIn() && store.getUserAccessToken().isEmpty()));
    }
}
