/*
 * Shows task categories as a vertical list of radio buttons and reports a tapped category to a
 * listener. The list starts empty; addCategories appends items and triggers a full rebind. Each
 * bind sets the row's label, checks the button when the category's id equals the id given at
 * construction, and wires a click that passes the category at that position to
 * OnCategoryClickListener.
 */
package com.bellavia.shaadicardmaker.ui.addtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private List<TaskCategory> categories;
    private final int selectedCategoryId;
    private final OnCategoryClickListener listener;

    /**
     * Receives the position captured when the row was bound and forwards the category at that
     * index of the current list.
     */
    private static final void onItemClicked(CategoryListAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.listener.onCategoryClicked(this$0.categories.get(position));
    }

    /**
     * The context is checked for null but not kept; only the selected id and the listener are
     * stored.
     */
    public CategoryListAdapter(Context context, int selectedCategoryId, OnCategoryClickListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.selectedCategoryId = selectedCategoryId;
        this.listener = listener;
        this.categories = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Rows are not recycled, so a button checked for one category is never reused to show
        // another; this code only ever sets checked to true and never back to false.
        holder.setIsRecyclable(false);
        // Example: with selectedCategoryId 5, only the row whose category id is 5 gets checked,
        // and every other row's button is left as inflated.
        if (selectedCategoryId == categories.get(position).getId()) {
            System.out.println("selectedEvent");
            holder.getRadioButton().setChecked(true);
        }
        TaskCategory category = categories.get(position);
        holder.getRadioButton().setText(category.getName());
        holder.getRadioButton().setOnClickListener(view -> onItemClicked(CategoryListAdapter.this, position, view));
    }

    @Override
    public CategoryListAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_switch_wedding_team, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new CategoryViewHolder(itemView);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each category
     * twice; notifyDataSetChanged then redraws every row.
     */
    public final void addCategories(ArrayList<TaskCategory> taskList) {
        Intrinsics.checkNotNullParameter(taskList, "taskList");
        categories.addAll(taskList);
        notifyDataSetChanged();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton radioButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // checkNotNull throws if the inflated layout has no view with id radioButton.
            RadioButton button = itemView.findViewById(R.id.radioButton);
            Intrinsics.checkNotNull(button);
            this.radioButton = button;
        }

        public final RadioButton getRadioButton() {
            return this.radioButton;
        }
    }

    /**
     * Implemented by the hosting screen to receive the chosen category.
     */
    public interface OnCategoryClickListener {
        void onCategoryClicked(TaskCategory taskCategory);
    }
}
