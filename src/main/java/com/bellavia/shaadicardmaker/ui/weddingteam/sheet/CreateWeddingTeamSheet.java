/*
 * Bottom sheet that collects bride and groom names and sends them to CreateWeddingTeamPresenter
 * with the stored access token and today's date. The save button validates the fields, then calls
 * fetchWeddingTeamByName. The presenter answers through the WeddingTeamView methods;
 * showWeddingTeamDetail closes the sheet, copies the first returned event into PreferenceStore and
 * notifies the listener. Preferences, presenter and team provider are resolved lazily from Koin,
 * and the presenter receives this sheet plus the team provider as parameters. A calledFrom of "add
 * new" hides the description, sends no event id and may set the project-switch flag.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.sheet;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.presenter.CreateWeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.create.provider.CreateWeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.weddingteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class CreateWeddingTeamSheet extends BottomSheetDialogFragment implements WeddingTeamView {
    /**
     * Both name fields hold the last values read by submitWeddingTeam and stay null until the
     * first save.
     */
    private String brideName;
    private String groomName;
    /**
     * Compared against "add new" in three places; null only with the no-argument constructor.
     */
    private final String calledFrom;
    /**
     * Kotlin Lazy holders filled by the Koin providers below; all three stay null when the sheet
     * is built with the no-argument constructor.
     */
    private final Lazy sharedPrefs;
    private final Lazy createPresenter;
    private final Lazy weddingTeamProvider;
    /**
     * Notified after a team is stored; null means the system recreated the sheet and it must
     * close.
     */
    private final CreateWeddingTeamSheet.CreateWeddingTeamListener listener;
    /**
     * Maps view ids to views already found in the current view hierarchy; emptied in
     * onDestroyView.
     */
    public Map<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the sheet. It closes only through Cancel, a
        // received team detail, or the missing-listener check below.
        this.setCancelable(false);
        // With no listener there is nobody to report to, so the sheet closes itself at once and
        // skips the dialog setup.
        if (this.listener == null) {
            this.dismiss();
            return;
        }
        ViewUtils.setupDialog(this.requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bottom_sheet_wedding_team, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views from the destroyed hierarchy, so a recreated view is looked up
        // afresh instead of reusing stale ones.
        this.clearFindViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Puts the cursor in the bride field first, matching the order in which the fields are
        // validated.
        this.findViewCached(R.id.etBrideName).requestFocus();
        if (Intrinsics.areEqual(this.calledFrom, "add new")) {
            ((TextView)this.findViewCached(R.id.textViewDescription)).setVisibility(View.GONE);
        }

        ((Button)this.findViewCached(R.id.btnUpgrade)).setOnClickListener(it -> onSaveClick(this, it));
        ((ImageView)this.findViewCached(R.id.cancel)).setOnClickListener(it -> onCancelClick(this, it));
    }

    /**
     * Validates bride, then groom, and shows an error on only the first empty field, so an empty
     * groom name is flagged only once the bride name is filled. Whitespace counts as content,
     * since only zero length is rejected. When both are present it sends four multipart text
     * parts: token, bride, groom and today's date.
     */
    private final void submitWeddingTeam() {
        EditText nameField = (EditText)this.findViewCached(R.id.etBrideName);
        this.brideName = nameField.getText().toString();
        nameField = (EditText)this.findViewCached(R.id.etGroomName);
        this.groomName = nameField.getText().toString();
        CharSequence enteredName = this.brideName;
        boolean isBrideNameEmpty;
        Context context;
        if (enteredName != null && enteredName.length() != 0) {
            isBrideNameEmpty = false;
        } else {
            isBrideNameEmpty = true;
        }

        if (isBrideNameEmpty) {
            nameField = (EditText)this.findViewCached(R.id.etBrideName);
            context = this.requireContext();
            nameField.setError(context.getString(R.string.EMPTY_BRIDE_NAME));
        } else {
            enteredName = this.groomName;
            boolean isGroomNameEmpty;
            if (enteredName != null && enteredName.length() != 0) {
                isGroomNameEmpty = false;
            } else {
                isGroomNameEmpty = true;
            }

            if (isGroomNameEmpty) {
                nameField = (EditText)this.findViewCached(R.id.etGroomName);
                context = this.requireContext();
                nameField.setError(context.getString(R.string.EMPTY_GROOM_NAME));
            } else {
                // The plan date is the device's current day in yyyy-MM-dd form, formatted with the
                // default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date now = new Date();
                String datePlan = formatter.format(now);
                Intrinsics.checkNotNullExpressionValue(datePlan, "SimpleDateFormat(\"yyyy-M\u2026Default()).format(Date())");
                System.out.println(Intrinsics.stringPlus("date==", datePlan));
                // Each value is wrapped in its own RequestBody with the multipart/form-data type,
                // because the presenter's fetch call takes parts rather than strings.
                MediaType tokenType = MediaType.parse("multipart/form-data");
                String token = this.getSharedPrefs().getAccessToken();
                // A missing stored token makes this check throw before any request is built.
                Intrinsics.checkNotNullExpressionValue(token, "sharedPrefs.accessToken");
                RequestBody accessToken = RequestBody.Companion.create(tokenType, token);
                MediaType brideType = MediaType.parse("multipart/form-data");
                String bride = this.brideName;
                Intrinsics.checkNotNull(bride);
                RequestBody brideName = RequestBody.Companion.create(brideType, bride);
                MediaType groomType = MediaType.parse("multipart/form-data");
                String groom = this.groomName;
                Intrinsics.checkNotNull(groom);
                RequestBody groomName = RequestBody.Companion.create(groomType, groom);
                RequestBody planDate = RequestBody.Companion.create(MediaType.parse("multipart/form-data"), datePlan);
                // For "add new" the event id is null, so no existing event is referenced;
                // otherwise the stored primary event id is sent.
                boolean isNewTeam = Intrinsics.areEqual(this.calledFrom, "add new");
                this.getCreatePresenter().fetchWeddingTeamByName(accessToken, isNewTeam ? null : Integer.valueOf(this.getSharedPrefs().getEventPrimaryId()), brideName, groomName, planDate);
            }
        }

    }

    public void clearFindViewCache() {
        this.viewCache.clear();
    }

    // Caches only views that were found, so later lookups skip findViewById.
    public View findViewCached(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        // A miss is resolved from the root view. If there is no root yet, the view was destroyed,
        // or the id is not in the hierarchy, the method returns null and caches nothing.
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    cache.put(viewId, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    /**
     * The first call resolves PreferenceStore from Koin; later calls reuse that instance.
     */
    private final PreferenceStore getSharedPrefs() {
        return (PreferenceStore)this.sharedPrefs.getValue();
    }

    /**
     * First use happens on a valid save, so an invalid form never creates the presenter.
     */
    private final CreateWeddingTeamPresenter getCreatePresenter() {
        return (CreateWeddingTeamPresenter)this.createPresenter.getValue();
    }

    /**
     * Read only by ParamsProvider when the presenter is built.
     */
    private final CreateWeddingTeamProviderImpl getWeddingTeamProvider() {
        return (CreateWeddingTeamProviderImpl)this.weddingTeamProvider.getValue();
    }

    /**
     * dismiss runs regardless of the result. If the event list is null or empty, prefs stay unchanged
     * and the listener is not called.
     */
    @Override
    public void showWeddingTeamDetail(GetWeddingTeamDetailResponse getWeddingTeamDetailResponse) {
        Intrinsics.checkNotNullParameter(getWeddingTeamDetailResponse, "getWeddingTeamDetailResponse");
        this.dismiss();
        Collection eventList = getWeddingTeamDetailResponse.getEventList();
        boolean isEmpty;
        if (eventList != null && !eventList.isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            // Only the first event in the list is stored; further entries are ignored.
            this.getSharedPrefs().setEventId(getWeddingTeamDetailResponse.getEventList().get(0).getEventId());
            this.getSharedPrefs().setEventPrimaryId(getWeddingTeamDetailResponse.getEventList().get(0).getId());
            this.getSharedPrefs().setReferCode(getWeddingTeamDetailResponse.getEventList().get(0).getReferal_code());
            this.getSharedPrefs().setUserType(getWeddingTeamDetailResponse.getEventList().get(0).getUser_type());
            // A null event detail leaves the previously stored team name in place.
            if (getWeddingTeamDetailResponse.getEventList().get(0).getEvent_detail() != null) {
                this.getSharedPrefs().setWeddingTeamName(getWeddingTeamDetailResponse.getEventList().get(0).getEvent_detail());
            }

            // The switch flag is only ever set to true here, and only for "add new"; an existing
            // true value is left alone.
            if (Intrinsics.areEqual(this.calledFrom, "add new") && !this.getSharedPrefs().isSwitchWeddingProject()) {
                this.getSharedPrefs().setSwitchWeddingProject(true);
            }

            // The listener runs after preferences are written, so it can read the new event ids.
            this.listener.onWeddingTeamCreated();
        }

    }

    @Override
    public void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // requireContext throws if the sheet is no longer attached when the message arrives.
        ViewUtils.showToast(this.requireContext(), message);
    }

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public CreateWeddingTeamSheet() {
        this.calledFrom = null;
        this.sharedPrefs = null;
        this.createPresenter = null;
        this.weddingTeamProvider = null;
        this.listener = null;
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Pass "add new" as calledFrom to create a new team with no event id; any other value reuses
     * the stored event primary id.
     */
    public CreateWeddingTeamSheet(CreateWeddingTeamSheet.CreateWeddingTeamListener createWeddingTeamInterface, String calledFrom) {
        super();
        Intrinsics.checkNotNullParameter(createWeddingTeamInterface, "createWeddingTeamInterface");
        Intrinsics.checkNotNullParameter(calledFrom, "calledFrom");
        this.calledFrom = calledFrom;
        // NONE mode does no locking, so each lazy must be first read from only one thread at a
        // time.
        this.sharedPrefs = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CreateWeddingTeamSheet.SharedPrefsProvider(this, null, null));
        // Resolving the presenter also resolves the team provider, because the parameters are
        // built from getWeddingTeamProvider.
        this.createPresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CreateWeddingTeamSheet.CreateViewModelProvider(this, null, new ParamsProvider()));
        this.weddingTeamProvider = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CreateWeddingTeamSheet.WeddingTeamViewModelProvider(this, null, null));
        this.listener = createWeddingTeamInterface;
        this.viewCache = new LinkedHashMap<>();
    }

    private static final void onSaveClick(CreateWeddingTeamSheet sheet, View it) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // Hides the keyboard first, whether or not validation then passes.
        ViewUtils.hideKeyboard(it);
        sheet.submitWeddingTeam();
    }

    private static final void onCancelClick(CreateWeddingTeamSheet sheet, View it) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        ViewUtils.hideKeyboard(it);
        // Cancelling sends nothing and leaves the listener uncalled.
        sheet.dismiss();
    }

    // Hands this sheet and the team provider to the presenter as injection parameters.
    private final class ParamsProvider extends Lambda<org.koin.core.parameter.DefinitionParameters> implements Function0<org.koin.core.parameter.DefinitionParameters> {
        ParamsProvider() {
            super(0);
        }

        @Override
        public final org.koin.core.parameter.DefinitionParameters invoke() {
            // The array order sets the parameter positions: the sheet first, the team provider
            // second.
            Object[] params = new Object[2];
            params[0] = CreateWeddingTeamSheet.this;
            params[1] = CreateWeddingTeamSheet.this.getWeddingTeamProvider();
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(params);
        }
    }

    /**
     * Resolves CreateWeddingTeamProviderImpl from the Koin container reached through the given
     * component; qualifier and parameters are null here, so the default definition is used.
     */
    public static final class WeddingTeamViewModelProvider extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final org.koin.core.qualifier.Qualifier qualifier;
        final Function0 parameters;

        public WeddingTeamViewModelProvider(ComponentCallbacks callbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final CreateWeddingTeamProviderImpl invoke() {
            return (CreateWeddingTeamProviderImpl)org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(CreateWeddingTeamProviderImpl.class), this.qualifier, this.parameters);
        }
    }

    /**
     * Same lookup for CreateWeddingTeamPresenter, the only one of the three given parameters,
     * through ParamsProvider.
     */
    public static final class CreateViewModelProvider extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final org.koin.core.qualifier.Qualifier qualifier;
        final Function0 parameters;

        public CreateViewModelProvider(ComponentCallbacks callbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final CreateWeddingTeamPresenter invoke() {
            return (CreateWeddingTeamPresenter)org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(CreateWeddingTeamPresenter.class), this.qualifier, this.parameters);
        }
    }

    /**
     * Same lookup for PreferenceStore, with no qualifier or parameters.
     */
    public static final class SharedPrefsProvider extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final org.koin.core.qualifier.Qualifier qualifier;
        final Function0 parameters;

        public SharedPrefsProvider(ComponentCallbacks callbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final PreferenceStore invoke() {
            return (PreferenceStore)org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(PreferenceStore.class), this.qualifier, this.parameters);
        }
    }

    /**
     * Implemented by the host to react after the sheet stores a new team's event.
     */
    public interface CreateWeddingTeamListener {
        void onWeddingTeamCreated();
    }
}
