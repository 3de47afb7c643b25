/*
 * Presents a non-cancelable bottom sheet that lists task categories and hands the user's choice
 * back to a CategoryListListener. The caller supplies the listener, the categories and the id to
 * pre-check; onViewCreated sets up the RecyclerView with a vertical LinearLayoutManager and
 * dividers, creates a CategoryListAdapter that points back at this sheet, and loads the
 * categories. Picking a row or tapping add-new dismisses the sheet before calling the listener,
 * while cancel only dismisses. Child views are looked up through a per-id cache that is emptied
 * when the view is destroyed.
 */
package com.bellavia.shaadicardmaker.ui.addtask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryListBottomSheet extends BottomSheetDialogFragment implements CategoryListAdapter.OnCategoryClickListener {

    private final CategoryListListener categoryListListener;
    private final ArrayList<TaskCategory> categories;
    private final int selectedCategoryId;
    private CategoryListAdapter adapter;
    /**
     * Maps a view id to its found view so repeated lookups skip findViewById; it must be cleared
     * with the view, or it would keep handing out views of a destroyed layout.
     */
    public Map<Integer, View> viewCache;

    private static final void onCancelClicked(CategoryListBottomSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    /**
     * Dismissal is requested before the listener is told, the same order onCategoryClicked uses.
     */
    private static final void onAddNewCategoryClicked(CategoryListBottomSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        this$0.categoryListListener.onAddNewCategory();
    }

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public CategoryListBottomSheet() {
        this.categoryListListener = null;
        this.categories = null;
        this.selectedCategoryId = 0;
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * categories may be null, in which case onViewCreated shows an empty list; selectedCategoryId
     * is the id whose row the adapter pre-checks.
     */
    public CategoryListBottomSheet(CategoryListListener categoryListInterface, ArrayList<TaskCategory> categories
            , int selectedCategoryId) {
        Intrinsics.checkNotNullParameter(categoryListInterface, "categoryListInterface");
        this.categoryListListener = categoryListInterface;
        this.categories = categories;
        this.selectedCategoryId = selectedCategoryId;
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable off, back presses and outside taps do not close the sheet; only the
        // sheet's buttons, a row choice or the null-listener check below do.
        setCancelable(false);
        // Without this dismissal, tapping a row or add-new would call a method on a null listener
        // and throw.
        if (categoryListListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.bottom_sheet_category_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops it from returning views of the old layout if the view is
        // created again.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // findCachedViewById returns null when a view is missing, which would throw here, so these
        // ids must exist in bottom_sheet_category_list.
        findCachedViewById(R.id.cancel).setOnClickListener(clicked -> onCancelClicked(this, clicked));

        findCachedViewById(R.id.btnAddNewCategory).setOnClickListener(clicked -> onAddNewCategoryClicked(this, clicked));

        ((RecyclerView) findCachedViewById(R.id.listRecyclerView)).setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        ((RecyclerView) findCachedViewById(R.id.listRecyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter gets this sheet as its click listener, so row taps come back to
        // onCategoryClicked.
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        adapter = new CategoryListAdapter(requireContext, selectedCategoryId, this);

        ((RecyclerView) findCachedViewById(R.id.listRecyclerView)).setAdapter(adapter);
        // Null categories leave the list empty instead of failing inside addCategories.
        if (categories != null) {
            adapter.addCategories(categories);
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the view for an id, searching the fragment's root only on the first request and
     * caching the result. When there is no root view yet or the id is not found it returns null
     * and caches nothing, so a later call tries again.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCategoryClicked(TaskCategory taskCategory) {
        Intrinsics.checkNotNullParameter(taskCategory, "taskCategory");
        // Dismissal is requested before the listener runs, matching the add-new path.
        dismiss();
        categoryListListener.onCategorySelected(taskCategory);
    }

    /**
     * onAddNewCategory fires from the add-new button and onCategorySelected from a row tap; each
     * is called after the sheet has requested its own dismissal.
     */
    public interface CategoryListListener {
        void onAddNewCategory();

        void onCategorySelected(TaskCategory taskCategory);
    }
}
