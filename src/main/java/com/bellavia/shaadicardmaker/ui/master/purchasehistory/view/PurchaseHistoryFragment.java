/*
 * Shows the user's purchase history. onCreateView binds the views, builds the adapter and a
 * presenter, then asks the presenter for page 1 with the stored access token. The presenter
 * answers through the PurchaseView callbacks: a list to display, messages shown as toasts, and a
 * busy flag that toggles the progress bar. The adapter is attached to the RecyclerView only when a
 * list arrives. onDestroy cancels the presenter.
 */
package com.bellavia.shaadicardmaker.ui.master.purchasehistory.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.purchase.PurchasePresenter;
import com.bellavia.shaadicardmaker.ui.purchase.PurchaseView;
import com.bellavia.shaadicardmaker.ui.purchase.model.PurchaseHistoryDetail;
import com.bellavia.shaadicardmaker.ui.purchase.presenter.PurchasePresenterImpl;
import com.bellavia.shaadicardmaker.ui.purchase.remote.PurchaseRemoteImpl;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.List;

public class PurchaseHistoryFragment extends Fragment implements PurchaseView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Context context;
    private PreferenceStore preferences;
    /**
     * Set to 1 in onCreateView and passed as the page to load; nothing shown changes it.
     */
    private int pageNumber;
    private PurchasePresenter presenter;
    private PurchaseHistoryAdapter adapter;


    @Override
    public void showPurchaseHistory(List<PurchaseHistoryDetail> items) {

        // This is the only place the adapter is attached, so the RecyclerView has no adapter until
        // the first list comes back.
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        // A full refresh is used because each call replaces the whole list rather than appending a
        // page.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onTextChanged(String msg) {
        ViewUtils.showToast(context, msg);
    }

    @Override
    public void onFlagChanged(boolean flagState) {
        progressBar.setVisibility(flagState ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_purchased_history, container, false);

        ButterKnife.bind(this, rootView);

        context = getContext();

        preferences = new PreferenceStore(context);
        pageNumber = 1;

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Any tap on the toolbar goes to the host activity's back handling, and the cast requires
        // the fragment to be hosted by HomeActivity.
        toolbar.setOnClickListener(view -> ((HomeActivity) context).onBackPressed());

        adapter = new PurchaseHistoryAdapter(context, this);

        presenter = new PurchasePresenterImpl(this, new PurchaseRemoteImpl());

        // The token is read from preferences at load time; the presenter receives it with the page
        // number.
        presenter.loadPurchaseHistory(preferences.getAccessToken(), pageNumber);

        return rootView;

    }

    @Override
    public void onDestroy() {
        // The presenter is cancelled before the fragment's own teardown runs.
        presenter.cancel();
        super.onDestroy();
    }
}
