/*
 * Runs a LinkedIn sign-in chain inside a bottom sheet. The authorization code is exchanged for an
 * access token, the token fetches the profile names, and then the email address, which is sent to
 * verifyLinkedIN. Each step is a SosAuthViewModel request whose LiveData result lands in a static
 * handler, and the token, profile and email handlers each start the next request. Names and email
 * pass between steps through PreferenceViewModel, and the token through the accessToken field.
 * Each exit dismisses the sheet and then sends a listener event: showError, showTrueCaller, or the
 * registration status result.
 */
package lib.wednicely.matrimony.getstarted.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.getStrated.model.GetUserGuestInLinkedInResponse;
import lib.wednicely.matrimony.getStrated.model.GetUserRegistrationStatusResponse;
import lib.wednicely.matrimony.getStrated.model.LinkedInAccessTokenModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInEmailModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInProfileModel;
import lib.wednicely.matrimony.getStrated.model.LinkedInRequest;
import lib.wednicely.matrimony.datastore.PreferenceViewModel;
import lib.wednicely.matrimony.viewmodel.SosAuthViewModel;
import lib.wednicely.utils.JsonParser;
import lib.wednicely.utils.resource.Resource;
import lib.wednicely.utils.resource.ResultStatus;

import org.json.JSONObject;

/**
 * A Linkedin bottom sheet use to call Linkedin Authentication apis.
 *
 */
public final class LinkedInBottomSheet extends BottomSheetDialogFragment {
    /**
     * Authorization code from the LinkedIn redirect, sent in onViewCreated as the code for the
     * authorization_code grant.
     */
    private final String authCode;
    private final LinkedInListener listener;

    /**
     * Both lazies use LazyThreadSafetyMode.NONE and are read only from lifecycle callbacks,
     * LiveData observers and main-looper posts, all of which run on the main thread. They stay
     * null when the sheet is built by the no-argument constructor.
     */
    private final Lazy linkedInViewModelLazy;
    private final Lazy userSessionLazy;
    /**
     * Set by handleTokenResult and read by the profile and email steps; it is null until the token
     * call succeeds.
     */
    private String accessToken;
    /**
     * Main-thread handler for the 3-second pauses that keep the done animation on screen before
     * the sheet closes and notifies the listener.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public LinkedInBottomSheet() {
        this.authCode = null;
        this.listener = null;
        this.linkedInViewModelLazy = null;
        this.userSessionLazy = null;
    }

    public LinkedInBottomSheet(String code, LinkedInListener listener) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.authCode = code;
        this.listener = listener;
        // The view model is not looked up here: the first getValue looks it up in this fragment's
        // own ViewModelStore and caches it.
        this.linkedInViewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LinkedInViewModelLazy(this, null, KoinAppProvider.INSTANCE));
        this.userSessionLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new UserSessionLazy(this, null, KoinDefaultProvider.INSTANCE));
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Maps view ids to views found in the current view hierarchy. It is cleared in onDestroyView,
     * so a recreated view never gets views from the old one.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Returns the cached view for the id, or else searches the root view and caches a hit. It
     * returns null before the view exists or when the id is absent. Misses are not cached, so a
     * later call searches again.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView != null) {
            view = rootView.findViewById(id);
            if (view != null) {
                this.viewCache.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    private final PreferenceViewModel getUserSession() {
        return (PreferenceViewModel) this.userSessionLazy.getValue();
    }

    private final SosAuthViewModel getLinkedInViewModel() {
        return (SosAuthViewModel) this.linkedInViewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_bottomsheet_linkedin, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending 3-second dismiss-and-notify callback so it cannot fire for a sheet
        // whose view is gone.
        delayHandler.removeCallbacksAndMessages(null);
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Every observer is bound to the view lifecycle, so results that arrive after the view is
        // destroyed are not delivered to these handlers.
        observeViewModel();
        // Exchanges authCode for an access token using the client id, secret and redirect URL from
        // string resources. Under OAuth the redirect URL must match the one used to obtain the
        // code.
        getLinkedInViewModel().requestLinkedInToken(
                requireContext().getString(R.string.linkedin_client_id),
                requireContext().getString(R.string.linkedin_client_key),
                "authorization_code",
                requireContext().getString(R.string.linkedin_redirect_url),
                authCode
        );
    }

    private final void observeViewModel() {
        // Each observer forwards to a static handler with this sheet passed in. Every handler
        // ignores statuses other than SUCCESS and ERROR, and also ignores an ERROR that has a null
        // message.
        getLinkedInViewModel().getLinkedInAccessTokenLiveData().observe(getViewLifecycleOwner(), resource -> handleTokenResult(LinkedInBottomSheet.this, resource));
        getLinkedInViewModel().getLinkedInProfileLiveData().observe(getViewLifecycleOwner(), resource -> handleProfileResult(LinkedInBottomSheet.this, resource));
        getLinkedInViewModel().getLinkedInEmailLiveData().observe(getViewLifecycleOwner(), resource -> handleEmailResult(LinkedInBottomSheet.this, resource));
        getLinkedInViewModel().getLinkedInGuestLiveData().observe(getViewLifecycleOwner(), resource -> handleGuestResult(LinkedInBottomSheet.this, resource));
        getLinkedInViewModel().getRegistrationStatusLiveData().observe(getViewLifecycleOwner(), resource -> handleRegistrationCheck(LinkedInBottomSheet.this, resource));
    }

    private static final void handleTokenResult(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ResultStatus status = resource.getStatus();
        // The token is stored before the profile request because the profile and email handlers
        // read it back from the field. A success without data ends the chain silently, with no
        // error event.
        if (status == ResultStatus.SUCCESS) {
            if (resource.getData() != null) {
                Object data = resource.getData();
                Intrinsics.checkNotNull(data);
                sheet.accessToken = ((LinkedInAccessTokenModel) data).getToken();
                String token = sheet.accessToken;
                Intrinsics.checkNotNull(token);
                // Requests only the id, the names and the display image streams;
                // handleProfileResult reads just the names.
                sheet.getLinkedInViewModel().requestLinkedInProfileDetail("(id,firstName,lastName,profilePicture(displayImage~:playableStreams))", token);
                return;
            }
            return;
        }
        // The error message passes through JsonParser.extractFirstValue before it reaches the
        // listener as showError data.
        if ((status == ResultStatus.ERROR) && resource.getMessage() != null) {
            String message = resource.getMessage();
            Intrinsics.checkNotNull(message);
            sheet.showError(JsonParser.extractFirstValue(message));
        }
    }

    private static final void handleProfileResult(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ResultStatus status = resource.getStatus();
        if (status != ResultStatus.SUCCESS) {
            if ((status == ResultStatus.ERROR) && resource.getMessage() != null) {
                String message = resource.getMessage();
                Intrinsics.checkNotNull(message);
                sheet.showError(JsonParser.extractFirstValue(message));
                return;
            }
            return;
        }
        if (resource.getData() != null) {
            System.out.println("LinkedIn-----p--" + resource.getData());
            Object data = resource.getData();
            Intrinsics.checkNotNull(data);
            // Only the en_US localized names are read. They are saved so that buildProfileJson can
            // read them back during the email step.
            String firstName = ((LinkedInProfileModel) data).getFirstName().getLocalized().getEnUS();
            Object data2 = resource.getData();
            Intrinsics.checkNotNull(data2);
            String lastName = ((LinkedInProfileModel) data2).getLastName().getLocalized().getEnUS();
            System.out.println("LinkedIn-----p--" + firstName + "--" + lastName);
            sheet.getUserSession().saveUserName(firstName);
            sheet.getUserSession().saveUserLastName(lastName);
            String token = sheet.accessToken;
            Intrinsics.checkNotNull(token);
            // The email request reuses the token stored by handleTokenResult.
            sheet.getLinkedInViewModel().requestLinkedInEmail("(elements*(primary,type,handle~))", token);
            return;
        }
        sheet.showError("Detail didn't found please try again.");
    }

    private static final void handleEmailResult(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ResultStatus status = resource.getStatus();
        if (status != ResultStatus.SUCCESS) {
            if ((status == ResultStatus.ERROR) && resource.getMessage() != null) {
                String message = resource.getMessage();
                Intrinsics.checkNotNull(message);
                sheet.showError(JsonParser.extractFirstValue(message));
                return;
            }
            return;
        }
        if (resource.getData() != null) {
            System.out.println("LinkedIn-----" + resource.getData());
            Object data = resource.getData();
            Intrinsics.checkNotNull(data);
            // Stays empty unless some element has type EMAIL, and an empty value leads to the
            // error event below.
            String email = "";
            int size = ((LinkedInEmailModel) data).getElements().size();
            // Scans every element and keeps the last one typed EMAIL. For example, with elements
            // [PHONE, EMAIL a, EMAIL b] the email is b.
            for (int i = 0; i < size; i++) {
                Object data2 = resource.getData();
                Intrinsics.checkNotNull(data2);
                if (Intrinsics.areEqual(((LinkedInEmailModel) data2).getElements().get(i).getType(), "EMAIL")) {
                    Object data3 = resource.getData();
                    Intrinsics.checkNotNull(data3);
                    email = ((LinkedInEmailModel) data3).getElements().get(i).getElementHandle().getEmailAddress();
                }
            }
            if (email.length() > 0) {
                System.out.println("LinkedIn-----" + ((LinkedInEmailModel) resource.getData()).getElements().get(0).getElementHandle().getEmailAddress());
                sheet.getUserSession().saveUserEmail(email);
                // Sends the chosen email together with a JSON object of first name, last name and
                // email.
                sheet.getLinkedInViewModel().verifyLinkedIN(new LinkedInRequest(email, sheet.buildProfileJson(email)));
                return;
            }
        }
        sheet.showError("Detail didn't found please try again.");
    }

    /**
     * Reads the first and last names saved earlier by handleProfileResult, so it must run after
     * that step; the saved email is only printed. Any JSONException is rethrown unchanged.
     */
    private final JSONObject buildProfileJson(String email) {
        try {
            System.out.println("EMAIL----" + getUserSession().getUserEmail());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("firstName", getUserSession().getUserName());
            jsonObject.put("lastName", getUserSession().getUserLastName());
            jsonObject.put("email", email);
            return jsonObject;
        } catch (Throwable throwable) {
            // rethrow lets the checked exception escape without a throws clause, and writing throw
            // here tells the compiler the method ends.
            throw rethrow(throwable);
        }
    }

    private static final void handleGuestResult(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ResultStatus status = resource.getStatus();
        if (status != ResultStatus.SUCCESS) {
            if ((status == ResultStatus.ERROR) && resource.getMessage() != null) {
                String message = resource.getMessage();
                Intrinsics.checkNotNull(message);
                sheet.showError(JsonParser.extractFirstValue(message));
                return;
            }
            return;
        }
        if (resource.getData() != null) {
            Object data = resource.getData();
            Intrinsics.checkNotNull(data);
            // The guest id is saved whatever its value and is then parsed as a decimal int, so a
            // non-numeric id makes Integer.parseInt throw NumberFormatException.
            sheet.getUserSession().saveGuestId(((GetUserGuestInLinkedInResponse) data).getResult().getGuestId());
            Object data2 = resource.getData();
            Intrinsics.checkNotNull(data2);
            // A non-zero guest id takes the guest route: show the done animation, then after 3
            // seconds dismiss and send showTrueCaller. A zero id falls through to the login route
            // below.
            if (Integer.parseInt(((GetUserGuestInLinkedInResponse) data2).getResult().getGuestId()) != 0) {
                sheet.findCachedView(R.id.animation_done).setVisibility(View.VISIBLE);
                sheet.findCachedView(R.id.loader).setVisibility(View.INVISIBLE);
                sheet.delayHandler.postDelayed(
                        () -> notifyTrueCallerRequested(sheet), 3000L);
                return;
            }

            Object data3 = resource.getData();
            Intrinsics.checkNotNull(data3);
            // The login route needs both the access and the refresh token; if either is null the
            // error event below is sent.
            if (((GetUserGuestInLinkedInResponse) data3).getResult().getAccessToken() != null) {
                Object data4 = resource.getData();
                Intrinsics.checkNotNull(data4);
                if (((GetUserGuestInLinkedInResponse) data4).getResult().getRefreshToken() != null) {
                    // Marks the session logged in and clears the guest id before storing both
                    // tokens.
                    sheet.getUserSession().saveIsLoggedIn(true);
                    sheet.getUserSession().saveGuestId("");
                    Object data5 = resource.getData();
                    Intrinsics.checkNotNull(data5);
                    String accessToken = ((GetUserGuestInLinkedInResponse) data5).getResult().getAccessToken();
                    Intrinsics.checkNotNull(accessToken);
                    sheet.getUserSession().saveUserAccessToken(accessToken);
                    Object data6 = resource.getData();
                    Intrinsics.checkNotNull(data6);
                    String refreshToken = ((GetUserGuestInLinkedInResponse) data6).getResult().getRefreshToken();
                    Intrinsics.checkNotNull(refreshToken);
                    sheet.getUserSession().saveUserRefreshToken(refreshToken);
                    // Starts the registration status request 150 ms later, posted on a new
                    // main-thread Handler rather than on delayHandler.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> continueAfterTokens(sheet), 150L);
                    return;
                }
            }
        }
        sheet.showError("Detail didn't found please try again.");
    }

    private static final void continueAfterTokens(LinkedInBottomSheet sheet) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // Reached only from the login route of handleGuestResult, after both tokens are saved.
        sheet.getLinkedInViewModel().requestToRegistrationStatus();
    }

    private static final void notifyTrueCallerRequested(LinkedInBottomSheet sheet) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // Dismisses first, then sends showTrueCaller with empty data.
        sheet.dismiss();
        sheet.listener.onEvent("showTrueCaller", "");
    }

    private static final void handleRegistrationCheck(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ResultStatus status = resource.getStatus();
        if (status != ResultStatus.SUCCESS) {
            if ((status == ResultStatus.ERROR) && resource.getMessage() != null) {
                String message = resource.getMessage();
                Intrinsics.checkNotNull(message);
                sheet.showError(JsonParser.extractFirstValue(message));
                return;
            }
            return;
        }
        // Success with data shows the done animation, and after 3 seconds on delayHandler the
        // sheet is dismissed and the status result is forwarded.
        if (resource.getData() != null) {
            sheet.findCachedView(R.id.animation_done).setVisibility(View.VISIBLE);
            sheet.findCachedView(R.id.loader).setVisibility(View.INVISIBLE);
            sheet.delayHandler.postDelayed(
                    () -> notifyRegistrationResult(sheet, resource), 3000L);
            return;
        }
        sheet.showError("Detail didn't found please try again.");
    }

    private static final void notifyRegistrationResult(LinkedInBottomSheet sheet, Resource resource) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.dismiss();
        Object data = resource.getData();
        Intrinsics.checkNotNull(data);
        // The response's result string itself becomes the listener event type, and the data
        // argument is empty.
        sheet.listener.onEvent(((GetUserRegistrationStatusResponse) data).getResult(), "");
    }

    /**
     * Common exit for failures: closes the sheet, then sends showError with msg as the data.
     */
    private final void showError(String msg) {
        dismiss();
        this.listener.onEvent("showError", msg);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        // Callers infer T as RuntimeException, so they need no throws clause. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Handles Linkedin details fetch process.
     *
     */
    public interface LinkedInListener {
        /**
         * eventType is showError, showTrueCaller or a registration status result. data holds the
         * error text for showError and is empty otherwise.
         */
        void onEvent(String eventType, String data);
    }

}
