/*
 * Drives the phone sign-in pages against the in-memory backend. A number is typed and submitted,
 * the backend's code for that number is typed back, and the test waits for the session tokens
 * before checking where the user lands. Most tests store a guest id first and open the phone page
 * directly; one reaches it from the landing page instead. The Koin store is read for tokens, the
 * guest id and the login state. backend.calls records each request as "METHOD path", and the tests
 * count those entries to tell what was sent.
 */
package lib.wednicely.matrimony.phoneNoVerification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.masterSplash.LandingPageActivity;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.completeprofile.CompleteProfileFragment;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.otpverification.OtpVerificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Phone sign-in: the number, the texted code, the tokens and the post-login chain to the page for the status. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    /**
     * Matches the "METHOD path" form that Backend records in calls, so contains and count checks
     * on calls can tell whether a code was sent.
     */
    private static final String SEND_OTP = "GET api/user/send_otp/";
    private Backend backend;
    private MasterActivity activity;
    private PreferenceViewModel store;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        // Fetched after MatrimonySession.use, from the Koin context that tearDown stops.
        store = KoinJavaComponent.get(PreferenceViewModel.class);
    }

    /** The phone pages after the LinkedIn step, which leaves a guest id for the phone step to complete (see GetStartedTest). */
    private void openAfterLinkedIn() {
        store.saveGuestId("42");
        // The page is opened only once the store reads the id back, so it cannot start before the
        // save has landed.
        Screens.waitFor(() -> "42".equals(store.getGuestId()));
        activity = MatrimonySession.open("Login_with_phone");
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private OtpVerificationFragment enterNumber(String mobile) {
        // Finds the login page, fills the EditText inside the phoneNoLayout field, and submits
        // with the gradient button.
        LoginWithPhoneFragment login = MatrimonySession.shows(activity, LoginWithPhoneFragment.class);
        ((EditText) login.requireView().findViewById(R.id.phoneNoLayout).findViewById(R.id.editText)).setText(mobile);
        login.requireView().findViewById(R.id.button_with_gradient_background).performClick();
        return MatrimonySession.shows(activity, OtpVerificationFragment.class);
    }

    private void enterCode(OtpVerificationFragment otp, String code) {
        ((EditText) otp.requireView().findViewById(R.id.editTextOtp)).setText(code);
    }

    /**
     * The page sends the push token 150 ms after it saves the session's tokens; the clock stands
     * still until the store holds them, as a device's quick writes would (a loaded host writes slowly).
     */
    private void awaitSessionTokens() throws InterruptedException {
        // Polls for up to 15 s. Each pass runs the main looper's queued tasks without moving its
        // clock, then sleeps 25 ms. On timeout it returns quietly, and the assertions that follow
        // fail instead.
        long end = System.currentTimeMillis() + 15000;
        while (store.getUserAccessToken().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void phoneAndCodeSignInOpensTheFirstOnboardingPage() throws InterruptedException {
        openAfterLinkedIn();
        OtpVerificationFragment otp = enterNumber("9876543230");
        assertNotNull(otp);
        // The auth access token is stored once the number is accepted, before any code is typed.
        assertTrue(Screens.waitFor(() -> !store.getAuthAccessToken().isEmpty()));

        // The backend hands out the code it holds for this number, as the text message would.
        enterCode(otp, backend.matrimony.otp("9876543230"));
        awaitSessionTokens();

        assertNotNull(MatrimonySession.shows(activity, CompleteProfileFragment.class));
        assertTrue(store.getIsLoggedIn());
        // The backend keeps the uploaded push token under the mobile number.
        assertEquals(MatrimonySession.PUSH_TOKEN, backend.matrimony.fcmTokens.get("9876543230"));
    }

    @Test
    public void shortNumberShowsItsErrorAndSendsNothing() {
        openAfterLinkedIn();
        LoginWithPhoneFragment login = MatrimonySession.shows(activity, LoginWithPhoneFragment.class);
        View field = login.requireView().findViewById(R.id.phoneNoLayout);
        ((EditText) field.findViewById(R.id.editText)).setText("98765");
        login.requireView().findViewById(R.id.button_with_gradient_background).performClick();
        // Gives the page 300 ms to react; the five-digit number is refused on the page, so the
        // field's error shows and no send_otp call is made.
        Screens.settle(300);

        assertEquals(View.VISIBLE, field.findViewById(R.id.errorLayout).getVisibility());
        assertFalse(backend.calls.contains(SEND_OTP));
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        openAfterLinkedIn();
        OtpVerificationFragment otp = enterNumber("9876543231");
        String right = backend.matrimony.otp("9876543231");

        // Picks any code but the right one: a right code of 123456 gives 000000, and only a right
        // code of 000000 gives 111111.
        enterCode(otp, right.equals("000000") ? "111111" : "000000");

        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Invalid OTP")));
        assertFalse(store.getIsLoggedIn());
    }

    /** A new user: "Create your profile" on the landing page (Truecaller not usable here) opens the phone pages with no guest id stored. */
    @Test
    public void newUserFromTheLandingPageSignsInByPhone() throws InterruptedException {
        Screens.startProviders();
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        assertTrue(MatrimonySession.tap(landing.getWindow().getDecorView(), "Create your profile"));
        // next yields the activity the landing page started, or null until there is one; the
        // lambda stores it in activity for enterNumber.
        assertTrue(Screens.waitFor(() -> (activity = Screens.next(landing)) != null));
        OtpVerificationFragment otp = enterNumber("9876543233");
        assertTrue(Screens.waitFor(() -> !store.getAuthAccessToken().isEmpty()));
        // With no LinkedIn step, no guest id was stored.
        assertEquals("", store.getGuestId());
        String right = backend.matrimony.otp("9876543233");

        enterCode(otp, right.equals("000000") ? "111111" : "000000");
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Invalid OTP")));
        enterCode(otp, ""); // the user deletes the refused code and types the texted one
        enterCode(otp, right);
        awaitSessionTokens();

        assertNotNull(MatrimonySession.shows(activity, CompleteProfileFragment.class));
        assertTrue(store.getIsLoggedIn());
        assertFalse(store.getUserAccessToken().isEmpty());
        // Exactly two validations are sent, the refused code and the right one; the emptied field
        // sends none.
        assertEquals(2, backend.calls.stream().filter("POST api/user/validate_otp/"::equals).count());
        assertTrue(backend.calls.contains("GET api/user/get_user_registration_status/"));
    }

    /** Resend is offered once the 3-minute timer ends, and texts a new code. */
    @Test
    public void resendAfterTheTimerTextsANewCode() {
        openAfterLinkedIn();
        OtpVerificationFragment otp = enterNumber("9876543232");
        View resend = otp.requireView().findViewById(R.id.buttonSecondary);
        assertEquals(View.GONE, resend.getVisibility());

        Screens.settle(100);
        // Advances the main looper's clock by three minutes, so the timer reaches its end and
        // resend appears.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();

        // Two send_otp calls are expected: one from submitting the number, one from resend.
        assertTrue(Screens.waitFor(() -> backend.calls.stream().filter(SEND_OTP::equals).count() == 2));
    }
}
