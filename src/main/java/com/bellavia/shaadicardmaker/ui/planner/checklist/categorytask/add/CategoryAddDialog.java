/*
 * A bottom sheet with one name field. Save trims the text and shows a field error if it is empty;
 * otherwise it sends the name through WeddingTaskApi.addCategory with the stored access token and
 * event id. On a successful reply it looks for that name in the returned category list, closes the
 * sheet and passes the match to the listener's onCategoryAdded. Every failure path turns the
 * progress bar off and shows a toast. PreferenceStore and WeddingTaskApi are taken from Koin when
 * the object is built.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.data.api.WeddingTaskApi;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.view.AddCategoryView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sheet that adds a task category to the current wedding and hands the new category to the
 * listener.
 */
public class CategoryAddDialog extends BottomSheetDialogFragment implements AddCategoryView {

    /**
     * Both methods have default bodies: onCategoryAdded forwards to onCategorySelected, which does
     * nothing, so an implementer overrides whichever one it needs.
     */
    public interface CategoryAddDialogListener {
        default void onCategoryAdded(TaskCategory taskCategory) {
            onCategorySelected(taskCategory);
        }

        default void onCategorySelected(TaskCategory taskCategory) {
        }
    }

    private final CategoryAddDialogListener listener;
    /**
     * Field initializers run when the object is built, so Koin must already be started before the
     * sheet is created.
     */
    private final PreferenceStore prefs = KoinJavaComponent.get(PreferenceStore.class);
    private final WeddingTaskApi api = KoinJavaComponent.get(WeddingTaskApi.class);
    /**
     * Holds the trimmed name from the last submit, so that onCategoryDetailLoaded can match it in
     * the reply.
     */
    private String name;

    /**
     * The system re-creates a shown sheet through this after a rotation or a restore. Its listener is
     * gone then, so onCreate closes it.
     */
    public CategoryAddDialog() {
        this(null);
    }

    public CategoryAddDialog(CategoryAddDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // onCategoryDetailLoaded calls the listener without a null check, so a sheet with no
            // listener must not get that far.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottomsheet_add_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnSave).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming means "  Venue " is sent and matched as "Venue", and a name made only of spaces
        // counts as empty.
        name = String.valueOf(((TextInputEditText) requireView().findViewById(R.id.etCategoryName)).getText()).trim();
        if (name.isEmpty()) {
            ((TextInputLayout) requireView().findViewById(R.id.tilCategoryName)).setError(getString(R.string.REQUIRED_CATEGORY_NAME));
            return;
        }
        // Loading stays on until the reply arrives; every path below ends in
        // onCategoryDetailLoaded or showError, and both turn it off.
        setLoading(true);
        // The token and the event's primary id are read from preferences at the moment Save is
        // tapped.
        api.addCategory(prefs.getAccessToken(), prefs.getEventPrimaryId(), name).enqueue(new Callback<NewCategoryDetailResponse>() {
            @Override
            public void onResponse(Call<NewCategoryDetailResponse> call, Response<NewCategoryDetailResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onCategoryDetailLoaded(response.body());
                } else {
                    // A non-2xx reply, or a 2xx reply with no body, shows the HTTP status message.
                    showError(response.message());
                }
            }

            @Override
            public void onFailure(Call<NewCategoryDetailResponse> call, Throwable t) {
                // Network and parse failures show the exception's message.
                showError(t.getMessage());
            }
        });
    }

    @Override
    public void setLoading(boolean isLoading) {
        // getView is null once the view is gone, so a late reply skips the progress bar.
        if (getView() != null) {
            ((ProgressBar) getView().findViewById(R.id.progress)).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        setLoading(false);
        // The toast needs a context, so an error that arrives after detach is not shown.
        if (getContext() != null) ViewUtils.showToast(getContext(), msg);
    }

    /** The answer lists the wedding's categories; the new one is the last with the name entered. */
    @Override
    public void onCategoryDetailLoaded(NewCategoryDetailResponse response) {
        setLoading(false);
        TaskCategory added = null;
        if (response.getTaskCategoryList() != null) {
            for (TaskCategory category : response.getTaskCategoryList()) {
                // The match is exact and case-sensitive, with no break, so the last match wins.
                // For example, with categories [Food, Music, Food] and the name Food, the third
                // entry is picked.
                if (name.equals(category.getName())) added = category;
            }
        }
        if (added == null) {
            // Finding no match counts as a failure: the server's message is shown and the sheet
            // stays open.
            showError(response.getMessage());
            return;
        }
        // The sheet is dismissed before the listener is told, so the listener runs while the sheet
        // is already closing.
        dismiss();
        listener.onCategoryAdded(added);
    }
}
