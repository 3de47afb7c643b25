/*
 * A bottom sheet that closes only by its cancel button or a selection. It loads the user's wedding
 * teams through the presenter, lists them with SwitchTeamAdapter, and on a tap saves the chosen
 * event in PreferenceStore and tells the listener. The preferences, team provider and presenter
 * come lazily from Koin on first use. The presenter gets this sheet as its view, so its results
 * return through showError, setLoading and showTeamDetails. View lookups go through a per-fragment
 * cache that is cleared when the view is destroyed.
 */
package com.bellavia.shaadicardmaker.ui.weddingteam.switchteam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.presenter.WeddingTeamPresenter;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.provider.WeddingTeamProviderImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.switchteam.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.Event;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class SwitchWeddingTeamBottomSheet extends BottomSheetDialogFragment implements SwitchTeamAdapter.SwitchTeamSelectionListener, WeddingTeamView {

    /**
     * LazyThreadSafetyMode.NONE does no locking, so these values must be first read from one
     * thread only.
     */
    private final Lazy sharedPrefs = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SharedPrefsLazyProvider(this, null, null));
    private final Lazy weddingTeamProvider = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TeamInfoPresenterLazyProvider(this, null, null));
    // The presenter is created with this view and the team info provider as parameters
    private final Lazy switchTeamPresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SwitchTeamPresenterLazyProvider(this, null,
            (Function0<org.koin.core.parameter.DefinitionParameters>) () -> org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{this, getWeddingTeamProvider()})));
    private final SwitchWeddingTeamListener switchWeddingTeamInterface;
    private SwitchTeamAdapter adapter;

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public SwitchWeddingTeamBottomSheet() {
        this(null);
    }

    public SwitchWeddingTeamBottomSheet(SwitchWeddingTeamListener switchWeddingTeamInterface) {
        this.switchWeddingTeamInterface = switchWeddingTeamInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside the sheet no longer close it.
        setCancelable(false);
        if (switchWeddingTeamInterface == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_switch_wedding_team, container, false);
    }


    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewByIdCached(R.id.cancel).setOnClickListener(this::onCancelClicked);
        ((RecyclerView) findViewByIdCached(R.id.switchRecyclerView)).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        ((RecyclerView) findViewByIdCached(R.id.switchRecyclerView)).addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        // The stored primary id picks which row starts checked; 0 checks none.
        adapter = new SwitchTeamAdapter(requireContext(), getSharedPrefs().getEventPrimaryId(), this);
        ((RecyclerView) findViewByIdCached(R.id.switchRecyclerView)).setAdapter(adapter);

        // The adapter is set before loading starts, so a reply that arrives while the view exists
        // can be added to it.
        getSwitchTeamPresenter().loadWeddingTeam(getSharedPrefs().getAccessToken());
    }

    @Override
    public void onEventSelected(Event eventDetail) {
        // The chosen event's id, event id, user type, refer code and team name are saved before
        // onTeamSwitched runs, so the preferences already hold the new team when the listener is
        // called.
        dismiss();
        getSharedPrefs().setEventPrimaryId(eventDetail.getId());
        getSharedPrefs().setEventId(eventDetail.getEventId());
        getSharedPrefs().setUserType(eventDetail.getUser_type());
        getSharedPrefs().setReferCode(eventDetail.getReferal_code());
        getSharedPrefs().setWeddingTeamName(eventDetail.getEvent_detail());

        switchWeddingTeamInterface.onTeamSwitched();
    }

    private WeddingTeamPresenter getSwitchTeamPresenter() {
        return (WeddingTeamPresenter) switchTeamPresenter.getValue();
    }

    private WeddingTeamProviderImpl getWeddingTeamProvider() {
        return (WeddingTeamProviderImpl) weddingTeamProvider.getValue();
    }

    /**
     * @return Shared Preference Instance
     */
    private PreferenceStore getSharedPrefs() {
        return (PreferenceStore) sharedPrefs.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view tree; clearing the cache makes lookups search
        // the next view tree afresh.
        clearViewCache();
    }

    @Override
    public void showError(String message) {
        // The reply can arrive after the sheet was dismissed; there is no context to toast on then.
        if (getContext() == null) {
            return;
        }
        ViewUtils.showToast(requireContext(), message);
    }

    @Override
    public void setLoading(boolean show) {
        // Returns quietly when the sheet has no view or no progress view, for example when a reply
        // comes after dismissal.
        if (findViewByIdCached(R.id.progress) == null) {
            return;
        }
        if (show) {
            findViewByIdCached(R.id.progress).setVisibility(View.VISIBLE);
        } else {
            findViewByIdCached(R.id.progress).setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeamDetails(GetWeddingTeamDetailResponse getWeddingTeamDetailsResponse) {
        // Nothing is added before the adapter exists or when the event list is null or empty; a
        // non-empty list is appended to the rows already shown.
        if (adapter != null && !(getWeddingTeamDetailsResponse.getEventList() == null || getWeddingTeamDetailsResponse.getEventList().isEmpty())) {
            adapter.addEvents(getWeddingTeamDetailsResponse.getEventList());
        }
    }

    public interface SwitchWeddingTeamListener {
        void onTeamSwitched();
    }

    /**
     * Maps a view id to the view found for it; only findViewByIdCached fills it, and only with
     * non-null views.
     */
    public Map<Integer, View> viewCache;

    {
        this.viewCache = new LinkedHashMap<>();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns the cached view, or else searches the current root view and caches the result if one
     * is found. With no root view, or no match, it returns null and caches nothing, so a later
     * call searches again.
     */
    public View findViewByIdCached(int resource) {
        View view = this.viewCache.get(resource);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(resource);
                if (view != null) {
                    viewCache.put(resource, view);
                }
            }
        }
        return view;
    }

}
