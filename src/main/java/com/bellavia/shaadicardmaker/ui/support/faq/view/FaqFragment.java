/*
 * Shows the FAQ screen. onViewCreated sets up a vertical list with dividers, creates the presenter
 * with a new repository, starts the load with the stored access token and wires the toolbar back
 * button. The presenter answers through setLoading, showFaqs and showError. Views are found
 * through findCachedView, whose map onDestroyView clears. The host must implement
 * FaqFragmentListener, which onAttach checks, and must be HomeActivity for back navigation.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqPresenter;
import com.bellavia.shaadicardmaker.ui.support.faq.FaqView;
import com.bellavia.shaadicardmaker.ui.support.faq.adapter.FaqAdapter;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqItem;
import com.bellavia.shaadicardmaker.ui.support.faq.presenter.FaqPresenterImpl;
import com.bellavia.shaadicardmaker.ui.support.faq.provider.FaqRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FaqFragment extends Fragment implements FaqView {
    /**
     * Maps a view id to its view, filled lazily by findCachedView and emptied when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private FaqPresenter presenter;
    private FaqAdapter adapter;
    private PreferenceStore session;

    @Override
    public void showError(String message) {
        ViewUtils.showToast(this.getContext(), message);
    }

    /**
     * The toolbar listener delegates here. The cast means the host activity must be HomeActivity.
     */
    private static final void onNavigationClick(FaqFragment fragment, View view) {
        ((HomeActivity) fragment.getContext()).onBackPressed();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Both branches return silently when the progress bar cannot be found, for example when a
        // reply arrives after onDestroyView, since getView is then null and the cache is empty.
        if (isLoading) {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
            if (progressBar == null) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
        } else {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progressBar);
            if (progressBar == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void showFaqs(List<FaqItem> faqListDetails) {
        // The same null guard applies here. Each call builds a new adapter, so a second result
        // replaces the shown list rather than adding to it.
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        if (recyclerView == null) {
            return;
        }
        this.adapter = new FaqAdapter(this.getContext(), faqListDetails);
        recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement FaqFragmentListener throws at once.
        if (!(context instanceof FaqFragmentListener)) {
            throw new RuntimeException(context + " must implement OnHomeDetailInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This only inflates the layout. Lookups wait until onViewCreated because findCachedView
        // goes through getView, which stays null until this method returns.
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, views from a destroyed hierarchy would be returned when the fragment's
        // view is created again.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = new PreferenceStore(getContext());
        // getView is set by now, so this lookup finds the list. A layout without recyclerView
        // would throw on the next line.
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        // A new presenter and a new load are created every time the view is created, for example
        // on return from the back stack.
        this.presenter = new FaqPresenterImpl(this, new FaqRepositoryImpl());
        if (this.presenter != null) {
            this.presenter.loadFaqs(this.session.getAccessToken());
        }

        ((Toolbar) this.findCachedView(R.id.toolbar)).setNavigationOnClickListener(clickedView -> onNavigationClick(this, clickedView));
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    // Looks a view up once and keeps it by id until the view is destroyed
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View cachedView = cache.get(id);
        // Only hits are stored, so an id that is not in the layout is searched again on every call
        // and keeps returning null.
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            if (cachedView == null) {
                return null;
            }
            cache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * This empty interface only marks an activity that may host this fragment, as checked in
     * onAttach.
     */
    public interface FaqFragmentListener {
    }
}
