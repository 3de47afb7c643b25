/*
 * Tests the bottom sheet that "try other method" opens on the OTP page. setUp opens MasterActivity
 * on phone login, enters a number, reaches OtpVerificationFragment and taps the button. It then
 * waits for the sheet in the OTP fragment's child fragment manager, tagged with the sheet's simple
 * class name. The Instagram option loads an authorize URL in a dialog WebView, the Google option
 * starts Play services' sign-in activity for a result, and recreating the activity drops the sheet
 * but keeps the OTP page.
 */
package lib.wednicely.matrimony.login.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.otpverification.OtpVerificationFragment;
import lib.wednicely.matrimony.phoneNoVerification.ui.LoginWithPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** "Try other method" on the code page: Instagram and Google run to their providers' pages. */
@RunWith(RobolectricTestRunner.class)
public class OtherSignInTest {
    private Backend backend;
    private MasterActivity activity;
    private NonTruecallerBottomSheet sheet;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // "Login_with_phone" as the redirect opens the phone login page directly, without a status
        // request.
        activity = MatrimonySession.open("Login_with_phone");
        LoginWithPhoneFragment login = MatrimonySession.shows(activity, LoginWithPhoneFragment.class);
        ((EditText) login.requireView().findViewById(R.id.phoneNoLayout).findViewById(R.id.editText)).setText("9876543240");
        login.requireView().findViewById(R.id.button_with_gradient_background).performClick();
        OtpVerificationFragment otp = MatrimonySession.shows(activity, OtpVerificationFragment.class);
        otp.requireView().findViewById(R.id.tryOtherMethodButton).performClick();
        // The sheet is added asynchronously; the wait's result is ignored, so if it never shows,
        // sheet is null and the tests fail on it.
        Screens.waitFor(() -> otp.getChildFragmentManager().findFragmentByTag(NonTruecallerBottomSheet.class.getSimpleName()) != null);
        sheet = (NonTruecallerBottomSheet) otp.getChildFragmentManager().findFragmentByTag(NonTruecallerBottomSheet.class.getSimpleName());
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void instagramOpensItsAuthorizePage() {
        // Opened from the OTP page, the sheet hides its phone-number option.
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.phoneNumberLayout).getVisibility());

        sheet.requireView().findViewById(R.id.instagramLayout).performClick();

        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // The expected URL is built from the app's own string resources, so it follows any change
        // to them.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(activity.getString(R.string.base_url) + "oauth/authorize/?client_id="
                + activity.getString(R.string.client_id) + "&redirect_uri=" + activity.getString(R.string.redirect_url)));
    }

    @Test
    public void googleOpensItsSignInPage() {
        sheet.requireView().findViewById(R.id.googleLayout).performClick();

        // Robolectric records activities started for a result instead of launching them; the
        // class-name prefix is the Play services sign-in package.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signIn.getComponent());
        assertTrue(signIn.getComponent().getClassName().startsWith("com.google.android.gms.auth.api.signin"));
    }

    @Test
    public void rotatingWithTheSheetOpenClosesIt() {
        assertNotNull(sheet);

        // Screens.recreate returns the new activity instance, which is searched for the sheet and
        // the OTP page.
        MasterActivity rotated = Screens.recreate(activity);
        assertNull(Checklist.find(rotated, NonTruecallerBottomSheet.class));
        assertNotNull(Checklist.find(rotated, OtpVerificationFragment.class));
    }
}
