package lib.wednicely.matrimony;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.Screens;

import java.lang.reflect.Field;

import lib.wednicely.matrimony.config.AppConfig;
import lib.wednicely.matrimony.datastore.PreferenceRepository;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;
import lib.wednicely.matrimony.phoneNoVerification.model.GetUserValidateOtpRequest;
import lib.wednicely.matrimony.phoneNoVerification.viewModel.AuthVerificationViewModel;
import lib.wednicely.utils.resource.Resource;
import lib.wednicely.utils.resource.ResultStatus;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;

import stubs.backend.Backend;

/** LIB against the backend stand-in: its base-URL setting, a cleared store, and the phone sign-in. */
public final class MatrimonySession {
    public static final String PUSH_TOKEN = "device-push-token";

    private MatrimonySession() {
    }

    /**
     * Points LIB at the stand-in and starts from an empty store. The store is a per-process
     * singleton bound to the first Application; each test has its own Application and files, so
     * the host lets the next store bind to this test's.
     */
    public static void use(Backend backend) throws Exception {
        AppConfig.baseUrl = backend.libUrl();
        Field delegate = PreferenceRepository.class.getDeclaredField("dataStore$delegate");
        delegate.setAccessible(true);
        Field instance = delegate.get(null).getClass().getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(delegate.get(null), null);
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        store.clearStorage();
        Screens.waitFor(() -> !store.getIsLoggedIn() && store.getUserAccessToken().isEmpty());
        // FCM is outside the host: deliver this device's push token as the push service stores it.
        PreferenceRepository repository = KoinJavaComponent.get(PreferenceRepository.class);
        Thread write = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repository.setFirebaseToken(PUSH_TOKEN, done));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        write.start();
        // The clear above finishes on the main thread first (the store runs its change there), so
        // the main looper keeps running while the token is written.
        Screens.waitFor(() -> !write.isAlive());
    }

    /** Signs in as the phone pages do (send_otp, the texted code, validate_otp) and returns the access token. */
    public static String signIn(Backend backend, String mobile) {
        AuthVerificationViewModel auth = KoinJavaComponent.get(AuthVerificationViewModel.class);
        PreferenceViewModel store = KoinJavaComponent.get(PreferenceViewModel.class);
        auth.getOtp("91", mobile);
        if (!answered(auth.getOtpResult())) {
            throw new AssertionError("send_otp: " + auth.getOtpResult().getValue().getMessage());
        }
        String key = auth.getOtpResult().getValue().getData().getResult();
        store.saveAuthAccessToken(key);
        Screens.waitFor(() -> key.equals(store.getAuthAccessToken()));
        auth.verifyOtp(new GetUserValidateOtpRequest(mobile, backend.matrimony.otp(mobile), "guest"));
        if (!answered(auth.getAuthTokenResult())) {
            throw new AssertionError("validate_otp: " + auth.getAuthTokenResult().getValue().getMessage());
        }
        String token = auth.getAuthTokenResult().getValue().getData().getResult().getAccessToken();
        store.saveIsLoggedIn(true);
        store.saveUserAccessToken(token);
        Screens.waitFor(() -> store.getIsLoggedIn() && token.equals(store.getUserAccessToken()));
        return token;
    }

    /**
     * Another member who signed up and finished onboarding: what their basic-info and additional-info
     * pages saved (a 27-year-old woman in Jaipur, 5 ft 4 in, Sikh - Khatri). Returns the member's id.
     */
    public static int member(Backend backend, String first, String last) {
        String mobile = String.format("7%09d", backend.nextId());
        com.google.gson.JsonObject profile = backend.profiles.user(mobile);
        profile.addProperty("first_name", first);
        profile.addProperty("last_name", last);
        profile.addProperty("gender", "Female");
        profile.addProperty("dob", java.time.LocalDate.now().minusYears(27).format(java.time.format.DateTimeFormatter.ofPattern("d-M-yyyy")));
        profile.addProperty("religion", 4);
        profile.addProperty("community", 3);
        profile.addProperty("height", 2);
        profile.addProperty("current_city", "Jaipur");
        return backend.matches.member(mobile).id;
    }

    /** MasterActivity as the app opens it: from the launcher/push (the session check) or with the page to open. */
    public static MasterActivity open(String redirectTo) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MasterActivity.class);
        if (redirectTo == null) {
            intent.setAction(Intent.ACTION_MAIN);
        } else {
            intent.putExtra("redirectTo", redirectTo);
        }
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    /** The page MasterActivity shows once it is of the given type, or null. */
    public static <T extends Fragment> T shows(MasterActivity activity, Class<T> page) {
        Fragment[] shown = {null};
        return Screens.waitFor(() -> page.isInstance(shown[0] = activity.getSupportFragmentManager().findFragmentById(R.id.baseContainer)))
                ? page.cast(shown[0]) : null;
    }

    /** The visible texts of the activity's window. */
    public static java.util.List<String> texts(MasterActivity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Taps the shown text under root as a user would (the text's nearest clickable view); false when none shows it. */
    public static boolean tap(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            for (android.view.View v = root; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (tap(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean answered(LiveData<? extends Resource<?>> result) {
        Screens.waitFor(() -> result.getValue() != null && result.getValue().getStatus() != ResultStatus.LOADING);
        return result.getValue() != null && result.getValue().getStatus() == ResultStatus.SUCCESS;
    }
}
