/*
 * Shows a non-cancelable bottom sheet that edits one category's name and sends the change to an
 * injected presenter. The preference store, repository and presenter are resolved from Koin on
 * first use; the presenter receives this sheet as its view and the repository as its model. Save
 * checks for an empty name, then calls updateCategory with the stored access token and event id.
 * The presenter answers through showError, setLoading or showSuccess, and success closes the sheet
 * and passes the response to the listener. Views are looked up through a map cache that is emptied
 * when the view is destroyed.
 */
package com.bellavia.shaadicardmaker.ui.categorytask.editcategory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.editcategory.presenter.EditCategoryPresenter;
import com.bellavia.shaadicardmaker.ui.editcategory.repository.EditCategoryRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.editcategory.view.EditCategoryView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Bottom sheet for editing a task category.
 */
public final class EditCategoryBottomSheet extends BottomSheetDialogFragment implements EditCategoryView {
    /**
     * Null only when the sheet came through the no-argument constructor; onCreate closes the sheet
     * in that case, before showSuccess could use it.
     */
    private final EditCategoryListener editTaskCategoryListener;
    /**
     * A value of -1 blocks saving in submitCategory; any other value is sent as the category to
     * update.
     */
    private final int categoryId;
    private final String categoryName;
    private final String categoryType;
    /**
     * Each delegate resolves its object once, on the first getValue; NONE skips locking, so first
     * access has to come from a single thread.
     */
    private final Lazy sharedPrefs$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SharedPrefsLazy(this, null, null));
    private final Lazy editCategoryModel$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new EditCategoryModelLazy(this, null, null));
    /**
     * The presenter's parameters come from ScopeParamsFactory, so resolving the presenter also
     * resolves the repository first.
     */
    private final Lazy editCategoryPresenter$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new EditCategoryPresenterLazy(this, null, new ScopeParamsFactory()));
    /**
     * Maps view ids to found views; cleared in onDestroyView so that views of a destroyed layout
     * are not returned.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Supplies this sheet and its model as the presenter's injection parameters.
     */
    private final class ScopeParamsFactory extends Lambda<org.koin.core.parameter.DefinitionParameters> implements Function0<org.koin.core.parameter.DefinitionParameters> {
        ScopeParamsFactory() {
            super(0);
        }

        @Override
        public final org.koin.core.parameter.DefinitionParameters invoke() {
            Object[] params = new Object[2];
            EditCategoryBottomSheet sheet = EditCategoryBottomSheet.this;
            // parametersOf keeps positional order: the sheet goes at index 0 and the repository at
            // index 1.
            params[0] = sheet;
            params[1] = sheet.getEditCategoryModel();
            return org.koin.core.parameter.DefinitionParametersKt.parametersOf(params);
        }
    }


    private final EditCategoryPresenter getEditCategoryPresenter() {
        return (EditCategoryPresenter) this.editCategoryPresenter$delegate.getValue();
    }

    private final EditCategoryRepositoryImpl getEditCategoryModel() {
        return (EditCategoryRepositoryImpl) this.editCategoryModel$delegate.getValue();
    }

    private final PreferenceStore getSharedPrefs() {
        return (PreferenceStore) this.sharedPrefs$delegate.getValue();
    }

    /**
     * Both click handlers hide the keyboard from the clicked view before acting.
     */
    private static final void onSaveClicked(EditCategoryBottomSheet this$0, View view) {
        ViewUtils.hideKeyboard(view);
        (this$0).submitCategory();
    }

    private static final void onCancelClicked(EditCategoryBottomSheet this$0, View view) {
        ViewUtils.hideKeyboard(view);
        (this$0).dismiss();
    }

    private final void submitCategory() {
        String categoryName = String.valueOf(((TextInputEditText) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.etCategoryName)).getText());
        // An empty field shows the required error; whitespace alone passes the check, since only
        // the length is tested.
        boolean isRequired = categoryName.length() == 0;

        if (isRequired) {
            ((TextInputLayout) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.tilCategoryName)).setError(this.requireContext().getString(com.bellavia.shaadicardmaker.R.string.REQUIRED_CATEGORY_NAME));
        } else {
            // With categoryId -1 or no categoryType nothing is sent, and the sheet stays open
            // without feedback.
            if (this.categoryId != -1 && this.categoryType != null) {
                EditCategoryPresenter presenter = this.getEditCategoryPresenter();
                String accessToken = this.getSharedPrefs().getAccessToken();
                Intrinsics.checkNotNullExpressionValue(accessToken, "sharedPrefs.accessToken");
                // The token and the event id are read from the preference store at click time, so
                // a changed login or event is picked up.
                presenter.updateCategory(accessToken, this.getSharedPrefs().getEventPrimaryId(),categoryName, this.categoryId,this.categoryType);
            }

        }
    }

    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns the cached view, or else looks the id up in the fragment's root view and caches a
     * hit; returns null when there is no root view or no match, and misses are not cached, so they
     * are retried on the next call.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> viewCache = this._$_findViewCache;
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }


    @Override
    public void showError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // getContext is null once the fragment is detached, which can happen before a late network
        // result arrives; the message is then dropped.
        if (getContext() != null) ViewUtils.showToast(getContext(), message);
    }

    @Override
    public void setLoading(boolean isLoading) {

        // The progress view is null when there is no root view, so a loading change after the view
        // is gone does nothing.
        if (this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.progress) != null) {
            ProgressBar progress = (ProgressBar) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.progress);
            Intrinsics.checkNotNullExpressionValue(progress, "progress");
            progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the sheet; only cancel, a successful save or
        // the missing-listener check below closes it.
        this.setCancelable(false);
        if (this.editTaskCategoryListener == null) {
            this.dismiss();
            return;
        }
        ViewUtils.initKeyboard(this.requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflated layout gets its edit heading and prefilled name in onViewCreated.
        return inflater.inflate(com.bellavia.shaadicardmaker.R.layout.fragment_bottomsheet_add_category, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references to the destroyed views; a later view creation fills the
        // cache afresh.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextView heading = (TextView) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.heading);


        heading.setText(this.requireContext().getString(com.bellavia.shaadicardmaker.R.string.EDIT_CATEGORY));

        // A null name leaves the field empty, so saving at once shows the required error.
        if(this.categoryName!=null) ((TextInputEditText) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.etCategoryName)).setText(this.categoryName);


        ((TextInputEditText) this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.etCategoryName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit clears the required error set by submitCategory.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextInputLayout) EditCategoryBottomSheet.this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.tilCategoryName)).setError(null);
            }
        });
        this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.btnSave).setOnClickListener(v -> onSaveClicked(EditCategoryBottomSheet.this, v));
        this._$_findCachedViewById(com.bellavia.shaadicardmaker.R.id.cancel).setOnClickListener(v -> onCancelClicked(this, v));
    }

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public EditCategoryBottomSheet() {
        this.editTaskCategoryListener = null;
        this.categoryId = 0;
        this.categoryType = null;
        this.categoryName = null;
    }

    /**
     * Only the listener is checked for null; categoryType and categoryName may be null.
     */
    public EditCategoryBottomSheet(EditCategoryListener editTaskCategoryListener, int categoryId, String categoryType, String categoryName) {
        super();
        Intrinsics.checkNotNullParameter(editTaskCategoryListener, "editTaskCategoryInterface");
        this.editTaskCategoryListener = editTaskCategoryListener;
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.categoryName=categoryName;
    }


    @Override
    public void showSuccess(NewCategoryDetailResponse newCategoryDetailResponse) {
        Intrinsics.checkNotNullParameter(newCategoryDetailResponse, "newCategoryDetailResponse");
        // The sheet is dismissed before the listener is told about the updated category.
        this.dismiss();
        this.editTaskCategoryListener.onCategoryUpdated(newCategoryDetailResponse);

    }




    /**
     * Implemented by the caller to receive the updated category after the sheet has closed.
     */
    public interface EditCategoryListener {
        void onCategoryUpdated(NewCategoryDetailResponse newCategoryDetailResponse);
    }
}
