/*
 * Covers the get-started page. Its privacy link loads the policy URL in the in-app web page. Its
 * LinkedIn button opens an auth dialog, whose WebView the tests drive by passing a redirect URL to
 * the WebViewClient's shouldOverrideUrlLoading, as the provider's page would. LinkedInHost.at
 * points the LinkedIn endpoints at the local backend, and backend.profiles.linkedInMember
 * registers a member and returns the code to redirect with. Three outcomes are checked: an unknown
 * member becomes a guest and goes on to phone login, a member whose e-mail matches an account is
 * signed in on the page for their status, and a cancelled login shows a message.
 */
package lib.wednicely.matrimony.getstarted.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.Screens;

import lib.wednicely.matrimony.LinkedInHost;
import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.basicdetail.BasicUserDetailFragment;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.matrimonyRoot.web.CommonWebFragment;
import lib.wednicely.matrimony.otpverification.OtpVerificationFragment;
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

/** Get started: the privacy link, and the LinkedIn sign-in that makes a new member a guest. */
@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {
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
    public void privacyLinkOpensThePolicyPage() {
        MasterActivity activity = MatrimonySession.open(null);
        MatrimonySession.shows(activity, GetStartedFragment.class).requireView().findViewById(R.id.termConditionAndPrivacyPolicy).performClick();

        CommonWebFragment web = MatrimonySession.shows(activity, CommonWebFragment.class);
        // Robolectric's WebView shadow records the last URL passed to loadUrl without fetching it,
        // so the check compares strings only.
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf((WebView) web.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * LinkedIn's page redirects with a code; a member the server does not know becomes a guest, and Truecaller (not usable) hands over
     * to phone login, whose account then takes the name LinkedIn gave.
     */
    @Test
    public void linkedInNewMemberIsSentOnToPhoneLogin() {
        LinkedInHost.at(backend.url());
        MasterActivity activity = MatrimonySession.open(null);
        MatrimonySession.shows(activity, GetStartedFragment.class).requireView().findViewById(R.id.buttonLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a mismatch shows what was actually
        // requested.
        assertTrue(page, page.startsWith(activity.getString(R.string.linkedin_auth_url) + "?response_type=code"));

        String code = backend.profiles.linkedInMember("Asha", "Verma", "asha@example.com");
        // The state is copied from the authorize URL, so the redirect carries back whatever value
        // the app sent out.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                activity.getString(R.string.linkedin_redirect_url) + "?code=" + code + "&state=" + Uri.parse(page).getQueryParameter("state"));

        assertNotNull(MatrimonySession.shows(activity, LoginWithPhoneFragment.class));
        // Handling the redirect dismisses the auth dialog.
        assertFalse(dialog.isShowing());
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        assertEquals("asha@example.com", store.getUserEmail());
        // A guest id is stored, but the member is not logged in until phone verification
        // completes.
        assertFalse(store.getGuestId().isEmpty());
        assertFalse(store.getIsLoggedIn());

        LoginWithPhoneFragment login = MatrimonySession.shows(activity, LoginWithPhoneFragment.class);
        ((EditText) login.requireView().findViewById(R.id.phoneNoLayout).findViewById(R.id.editText)).setText("9876543235");
        login.requireView().findViewById(R.id.button_with_gradient_background).performClick();
        OtpVerificationFragment otp = MatrimonySession.shows(activity, OtpVerificationFragment.class);
        // Waits for the auth token stored by the phone-login step before typing the code the
        // backend issued for this number.
        assertTrue(Screens.waitFor(() -> !store.getAuthAccessToken().isEmpty()));
        ((EditText) otp.requireView().findViewById(R.id.editTextOtp)).setText(backend.matrimony.otp("9876543235"));
        // The stand-in copies the guest's fields in order (first name, then last name): wait for the last one.
        assertTrue(Screens.waitFor(() -> "Verma".equals(backend.profiles.user("9876543235").get("last_name").getAsString())));
        assertEquals("Asha", backend.profiles.user("9876543235").get("first_name").getAsString());
    }

    /** A member whose e-mail has an account is signed in, and the registration status names the page. */
    @Test
    public void linkedInMemberWithAnAccountOpensThePageForTheirStatus() {
        // Attaching the e-mail to an existing account lets the backend match the LinkedIn member
        // to it.
        backend.profiles.user("9876543290").addProperty("email", "ravi@example.com");
        // signIn creates a session, and setStatus gives it second_registration_page, which maps to
        // BasicUserDetailFragment.
        backend.matrimony.setStatus(MatrimonySession.signIn(backend, "9876543290"), "second_registration_page");
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        // Clearing the store drops that session, so the activity starts signed out and the only
        // way in is through LinkedIn.
        store.clearStorage();
        Screens.waitFor(() -> !store.getIsLoggedIn());
        LinkedInHost.at(backend.url());
        MasterActivity activity = MatrimonySession.open(null);
        MatrimonySession.shows(activity, GetStartedFragment.class).requireView().findViewById(R.id.buttonLayout).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // Only the state query parameter is needed from the loaded URL, to echo it in the redirect
        // below.
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, activity.getString(R.string.linkedin_redirect_url)
                + "?code=" + backend.profiles.linkedInMember("Ravi", "Kumar", "ravi@example.com") + "&state=" + state);

        assertNotNull(MatrimonySession.shows(activity, BasicUserDetailFragment.class));
        // Unlike the new-member case, this member ends up logged in.
        assertTrue(store.getIsLoggedIn());
    }

    @Test
    public void cancelledLinkedInLoginShowsItsMessage() {
        MasterActivity activity = MatrimonySession.open(null);
        MatrimonySession.shows(activity, GetStartedFragment.class).requireView().findViewById(R.id.buttonLayout).performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webView);

        // The redirect carries only an error parameter, with no code or state, and that alone
        // makes the app show its cancel message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                activity.getString(R.string.linkedin_redirect_url) + "?error=user_cancelled_login");

        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Cancelled LinkedIn Login")));
    }
}
