/*
 * Runs a single PAN check inside a bottom sheet that the user cannot cancel. onViewCreated starts
 * observing the view model's result LiveData, shows the checking text and posts the request. Each
 * later SUCCESS or ERROR state changes which of three animations is visible, sets the two status
 * texts and posts a delayed dismiss. Views are looked up through a per-view cache that is emptied
 * when the view is destroyed. The name and number are fixed at construction and sent unchanged.
 */
package lib.wednicely.matrimony.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.parameter.DefinitionParametersKt;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.faq.UserProfileViewModel;
import lib.wednicely.matrimony.profile.model.VerifyPanCardRequest;
import lib.wednicely.utils.JsonParser;
import lib.wednicely.utils.resource.Resource;
import lib.wednicely.utils.resource.ResultStatus;

/**
 * Bottom sheet that checks the given name and PAN number. The checking state is shown at once and
 * the request goes out 1000 ms later. A SUCCESS or ERROR result stays on screen for 2000 ms before
 * dismiss() runs. The listener is only ever called on success, always with true.
 */
public final class PanVerificationSheet extends BottomSheetDialogFragment {

    private final String fullName;
    private final String panCardNumber;
    private final VerificationListener listener;
    /**
     * NONE mode does no locking; getViewModel is read only from onViewCreated and from a
     * main-looper post, both on the main thread.
     */
    private final Lazy viewModelLazy;
    /**
     * Maps view ids to views found under getView(); findCachedView fills it and onDestroyView
     * empties it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public interface VerificationListener {
        void onVerificationFinished(boolean success);
    }

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public PanVerificationSheet() {
        this(null, null, null, null);
    }

    public PanVerificationSheet(Context context, String fullName, String panCardNumber, VerificationListener listener) {
        this.fullName = fullName;
        this.panCardNumber = panCardNumber;
        this.listener = listener;
        // The view model is resolved through Koin on first access
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> ViewModelStoreOwnerExtKt.getViewModel(
                this, null, null, Reflection.getOrCreateKotlinClass(UserProfileViewModel.class), () -> DefinitionParametersKt.emptyParametersHolder()));
    }

    private final UserProfileViewModel getViewModel() {
        return (UserProfileViewModel) this.viewModelLazy.getValue();
    }

    private static final void submitVerification(PanVerificationSheet sheet) {
        // Sends the stored name and number exactly as they were passed to the constructor.
        sheet.getViewModel().verifyPanCard(new VerifyPanCardRequest(sheet.fullName, sheet.panCardNumber));
    }

    private final void observeVerificationState() {
        // Uses the view lifecycle owner, so the observer is removed when the view is destroyed and
        // updates arrive only while the view exists.
        getViewModel().getPanCardVerifyResult().observe(getViewLifecycleOwner(),
                verificationState -> onVerificationStateChanged(this, verificationState));
    }

    private static final void onVerificationStateChanged(final PanVerificationSheet sheet, Resource verificationState) {
        ResultStatus status = verificationState.getStatus();
        switch (status) {
            case SUCCESS:
                // The done animation is the only one left visible here; the error case below shows
                // the error animation alone instead.
                sheet.findCachedView(R.id.animation_verified).setVisibility(View.GONE);
                sheet.findCachedView(R.id.animation_all_done).setVisibility(View.VISIBLE);
                sheet.findCachedView(R.id.animation_error).setVisibility(View.GONE);
                ((TextView) sheet.findCachedView(R.id.statusText)).setText(sheet.requireContext().getString(R.string.all_done));
                ((TextView) sheet.findCachedView(R.id.statusDescriptionText)).setText(sheet.requireContext().getString(R.string.your_account_verified));
                // dismiss() runs before the listener is told, so the callback comes after dismiss()
                // has been called.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public final void run() {
                        PanVerificationSheet.dismissWithSuccess(sheet);
                    }
                }, 2000);
                return;
            case ERROR:
                sheet.findCachedView(R.id.animation_verified).setVisibility(View.GONE);
                sheet.findCachedView(R.id.animation_all_done).setVisibility(View.GONE);
                sheet.findCachedView(R.id.animation_error).setVisibility(View.VISIBLE);
                ((TextView) sheet.findCachedView(R.id.statusText)).setText(sheet.requireContext().getString(R.string.verification_failed));
                // With a message, the description shows what JsonParser.extractFirstValue returns
                // for it; with none, the description view is hidden instead of keeping the
                // checking text.
                if (verificationState.getMessage() != null) {
                    String message = verificationState.getMessage();
                    ((TextView) sheet.findCachedView(R.id.statusDescriptionText)).setText(JsonParser.extractFirstValue(message));
                } else {
                    sheet.findCachedView(R.id.statusDescriptionText).setVisibility(View.GONE);
                }
                // Uses the same 2000 ms wait as success, but dismissAfterError only dismisses and
                // tells the listener nothing.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public final void run() {
                        PanVerificationSheet.dismissAfterError(sheet);
                    }
                }, 2000);
                return;
            // Any other status changes nothing, so the checking text set by showChecking stays on
            // screen.
            default:
                return;
        }
    }

    private static final void dismissWithSuccess(PanVerificationSheet sheet) {
        sheet.dismiss();
        sheet.listener.onVerificationFinished(true);
    }

    private static final void dismissAfterError(PanVerificationSheet sheet) {
        sheet.dismiss();
    }

    private final void showChecking() {
        // Only the checking animation is made visible here; the done and error animations stay as
        // the layout declares them until a result arrives.
        findCachedView(R.id.animation_verified).setVisibility(View.VISIBLE);
        ((TextView) findCachedView(R.id.statusText)).setText(requireContext().getString(R.string.verify_please_wait));
        ((TextView) findCachedView(R.id.statusDescriptionText)).setText(requireContext().getString(R.string.checking_pan_number));
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view when there is one; otherwise it searches under getView() and caches
     * only a non-null result. It returns null before the view exists, after it is destroyed, or
     * for an id missing from the layout, and such a miss is looked up again on the next call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        Object obj = map.get(Integer.valueOf(id));
        View view = (View) obj;
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                if (view == null) {
                    obj = null;
                } else {
                    obj = view;
                }
            }
            if (obj != null) {
                map.put(Integer.valueOf(id), view);
            }
        }
        return (View) obj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the sheet, so it closes only through
        // dismiss().
        setCancelable(false);
        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle_transparent);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottomsheet_verify_identity, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so that views from the old hierarchy are never
        // returned once a new view is inflated.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing starts here because getViewLifecycleOwner needs the view, and it is set up
        // before the request is posted.
        observeVerificationState();
        showChecking();
        // Each creation of the view posts its own request, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public final void run() {
                PanVerificationSheet.submitVerification(PanVerificationSheet.this);
            }
        }, 1000);
    }
}
