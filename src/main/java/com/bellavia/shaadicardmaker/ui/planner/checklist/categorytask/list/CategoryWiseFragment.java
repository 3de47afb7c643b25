/*
 * Screen listing the task categories of the current event, with a button to add one. Once the view
 * exists it builds the list and asks the presenter for categories, by event id when preferences
 * hold a nonzero one and by access token alone otherwise. The fragment hands itself to the
 * presenter and implements the view callbacks showCategories, setLoading and showError.
 * onCategorySelected, the add dialog's listener callback, empties the list and refetches. A row
 * tap goes to the host activity as an open_category_wise_task_list action.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog;
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.presenter.CategoryListPresenter;
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.repository.CategoryListRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.categorytask.categorylist.view.CategoryListView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class CategoryWiseFragment extends Fragment implements CategoryListAdapter.OnCategoryClickListener,
        CategoryListView, CategoryAddDialog.CategoryAddDialogListener {

    public static final Companion Companion = new Companion();

    /**
     * Set in onAttach and cleared in onDestroy, which is why onCategoryClick checks it for null.
     */
    private OnActivityDetailInteractionListener listener;

    public CategoryListAdapter adapter;

    /**
     * NONE mode skips synchronization, so these Lazy fields must be read from a single thread.
     */
    private final Lazy sharedPrefs = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SharedPrefsLazyProvider(this, null, null));

    private final Lazy categoryRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CategoryViewModelLazyProvider(this, null, null));

    /**
     * Resolved on first read; creating the presenter also resolves the repository, since its
     * parameter supplier reads it.
     */
    private final Lazy categoryPresenter;

    /**
     * Maps view ids to views of the current hierarchy; emptied in onDestroyView so views of a
     * destroyed hierarchy are not returned after it is recreated.
     */
    public Map<Integer, View> findViewCache;

    public CategoryWiseFragment() {
        // The presenter is created with this view and the repository as its parameters
        Function0<org.koin.core.parameter.DefinitionParameters> presenterParameters =
                () -> org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{this, getCategoryRepository()});
        categoryPresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                new CategoryPresenterLazyProvider(this, null, presenterParameters));
        findViewCache = new LinkedHashMap<>();
    }

    private CategoryListPresenter getCategoryPresenter() {
        return (CategoryListPresenter) categoryPresenter.getValue();
    }

    private CategoryListRepositoryImpl getCategoryRepository() {
        return (CategoryListRepositoryImpl) categoryRepository.getValue();
    }

    private PreferenceStore getSharedPrefs() {
        return (PreferenceStore) sharedPrefs.getValue();
    }

    public void clearFindViewByIdCache() {
        findViewCache.clear();
    }

    /**
     * Returns the cached view or looks it up under getView and caches it; gives null before the
     * view exists or when no view has the id, and misses are not cached, so later calls retry.
     */
    public View findCachedViewById(int viewId) {
        Map<Integer, View> cache = findViewCache;
        View view = cache.get(viewId);
        if (view == null) {
            View root = getView();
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

    public final CategoryListAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCategoryClick(int categoryId, String categoryType, String categoryName) {
        if (listener != null) {
            listener.onDetailAction(
                    "open_category_wise_task_list",
                    categoryId,
                    categoryType,
                    categoryName
            );
        }
    }

    @Override
    public void showError(String msg) {
        // A detached fragment has no context, so the error is dropped rather than shown.
        if (getContext() != null) ViewUtils.showError(getContext(), msg);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The null check covers calls before the view is created or after it is destroyed, when
        // the lookup yields null.
        if (findCachedViewById(R.id.progress) != null) {
            if (isLoading)
                findCachedViewById(R.id.progress).setVisibility(View.VISIBLE);
            else
                findCachedViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list, then refetches by event id. With an event id of 0 the token-only fetch is used.
     */
    @Override
    public void onCategorySelected(TaskCategory taskCategory) {
        // The adapter stays null until setupRecyclerView runs, so a call before that only
        // refetches.
        if (adapter != null) {
            getAdapter().clear();
            getAdapter().notifyDataSetChanged();
        }
        if (getSharedPrefs().getEventPrimaryId() != 0) {
            getCategoryPresenter().fetchCategoriesById(
                    getSharedPrefs().getAccessToken(),
                    getSharedPrefs().getEventPrimaryId()
            );
        } else {
            getCategoryPresenter().fetchCategories(getSharedPrefs().getAccessToken());
        }
    }

    @Override
    public void showCategories(CategoryListResponse categoryListResponse) {
        List<TaskCategory> taskCategoryList = categoryListResponse.getTaskCategoryList();
        // A null or empty list leaves the rows as they are; results arriving while the adapter is
        // still null are dropped.
        if (taskCategoryList != null && !taskCategoryList.isEmpty()) {
            if (adapter != null) {
                getAdapter().addCategories(categoryListResponse.getTaskCategoryList());
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Stores the two strings under param1 and param2 in the arguments bundle, which survives
         * fragment re-creation unlike constructor fields.
         */
        public static CategoryWiseFragment newInstance(String param1, String param2) {
            CategoryWiseFragment fragment = new CategoryWiseFragment();
            Bundle args = new Bundle();
            args.putString("param1", param1);
            args.putString("param2", param2);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host activity that does not implement the listener fails here with a
        // RuntimeException at attach time.
        if (context instanceof OnActivityDetailInteractionListener) {
            listener = (OnActivityDetailInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_wise, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy just destroyed; keeping them would hold it in
        // memory and hand stale views to later lookups.
        clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set up before fetching so that showCategories has an adapter to add to.
        setupRecyclerView();
        if (getSharedPrefs().getEventPrimaryId() != 0) {
            getCategoryPresenter().fetchCategoriesById(
                    getSharedPrefs().getAccessToken(),
                    getSharedPrefs().getEventPrimaryId()
            );
        } else {
            getCategoryPresenter().fetchCategories(getSharedPrefs().getAccessToken());
        }
        ((Button) findCachedViewById(R.id.btnAddNewCategory)).setOnClickListener(clicked ->
                new CategoryAddDialog(this).show(
                        getChildFragmentManager(), CategoryAddDialog.class.getSimpleName()
                )
        );
    }

    private void setupRecyclerView() {
        ((RecyclerView) findCachedViewById(R.id.rvCategoryList))
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findCachedViewById(R.id.rvCategoryList))
                .addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // requireContext throws if the fragment is not attached; this runs from onViewCreated,
        // where it is.
        setAdapter(new CategoryListAdapter(requireContext(), this));
        ((RecyclerView) findCachedViewById(R.id.rvCategoryList)).setAdapter(getAdapter());
    }

    public interface OnActivityDetailInteractionListener {
        void onDetailAction(String action, Object id, Object type, String name);
    }
}
