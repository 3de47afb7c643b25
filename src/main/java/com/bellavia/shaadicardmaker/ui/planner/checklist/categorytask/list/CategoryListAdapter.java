/*
 * Shows task categories in a RecyclerView, one row per category with its name, icon and a progress
 * line built from its completed and total task counts. The owner fills rows with addCategories and
 * empties them with clear. Row taps go to the OnCategoryClickListener with the category's id, type
 * and name. Each bind restyles every field it touches, because holders are reused across
 * positions.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.TaskCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private final Context context;
    private final OnCategoryClickListener adapterInterface;
    /**
     * Owned by the adapter; addCategories appends to it, so a fresh load needs clear first or rows
     * pile up.
     */
    private List<TaskCategory> taskCategories;

    public CategoryListAdapter(Context context, OnCategoryClickListener adapterInterface) {
        this.context = context;
        this.adapterInterface = adapterInterface;
        taskCategories = new ArrayList<>();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int categoryId, String categoryType, String categoryName);
    }

    @Override
    public int getItemCount() {
        return taskCategories.size();
    }

    /**
     * Empties the rows without notifying RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards or stale rows stay on screen.
     */
    public final void clear() {
        taskCategories.clear();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        TaskCategory taskCategory = taskCategories.get(position);
        holder.getTitleView().setText(taskCategory.getName());
        // completed task count
        if (taskCategory.getTotal_task_count() == 0 && taskCategory.getCompleted_task_count() == 0) {
            holder.getTotalView().setText(taskCategory.getStatus());
        } else {
            String finalTotalTaskText = taskCategory.getCompleted_task_count() + " / "
                    + taskCategory.getTotal_task_count() + " " + taskCategory.getStatus();
            holder.getTotalView().setText(finalTotalTaskText);
        }

        // The all-completed status gets the green color; any other status gets the layout's default color.
        if (Objects.equals(taskCategory.getStatus(), TaskStatus2.ALL_COMPLETED.getStatusName())) {
            holder.getTotalView().setTextColor(ContextCompat.getColor(context, R.color.green_100_percentage));
        } else {
            // Resetting to the captured default is needed because a recycled holder may still
            // carry the green from an earlier row.
            holder.getTotalView().setTextColor(holder.defaultTotalColors);
        }

        // A null URL skips loading and clears the icon view.
        if (taskCategory.getImgUrl() != null) {
            // Clearing on null also cancels any load still pending for this view, so a recycled
            // row does not show another category's icon.
            Glide.with(context).load(taskCategory.getImgUrl()).into(holder.getIconView());
        } else {
            Glide.with(context).clear(holder.getIconView());
        }

        // The listener is replaced on every bind so a tap reports the category now at this
        // position, not one bound earlier.
        holder.getContainerView().setOnClickListener(view -> onItemClick(taskCategory));
    }

    private void onItemClick(TaskCategory taskCategory) {
        adapterInterface.onCategoryClick(
                taskCategory.getId(),
                taskCategory.getCategory_type(),
                taskCategory.getName()
        );
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params resolve.
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_category_list, parent, false);
        return new CategoryViewHolder(itemView);
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        private final TextView totalView;
        private final ConstraintLayout containerView;
        /**
         * Text colors of the total view as inflated, captured before any bind recolors it and used
         * to undo the green tint.
         */
        private final ColorStateList defaultTotalColors;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvCategoryTitle);
            iconView = itemView.findViewById(R.id.imageViewIcon);
            totalView = itemView.findViewById(R.id.textViewTotal);
            defaultTotalColors = totalView.getTextColors();
            containerView = itemView.findViewById(R.id.categoryContainer);
        }

        public final ConstraintLayout getContainerView() {
            return containerView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTotalView() {
            return totalView;
        }
    }

    /**
     * Appends after any existing rows and redraws the whole list; a null argument throws from
     * addAll.
     */
    public final void addCategories(List<TaskCategory> taskCategory) {
        taskCategories.addAll(taskCategory);
        notifyDataSetChanged();
    }
}
