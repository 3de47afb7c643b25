/*
 * Shows a paged list of checklist tasks in a RecyclerView and reports row clicks and checkbox
 * toggles to an AdapterListener. Each row packs the title, due date, assignee initial and assignee
 * name into one styled text. All rows come from one mutable list: addTasks appends a page, and
 * addLoadingItem and removeLoadingItem push and pop a placeholder task at its end, which is drawn
 * with the loading layout. A checkbox toggle does not change the list; the adapter works out the
 * new status and leaves the update to the listener, which can call updateTask or refreshItem to
 * bring the row back in line.
 */
package com.bellavia.shaadicardmaker.ui.categorytask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.span.RoundedBackgroundSpan;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {

    /**
     * View type for normal task rows; set to 1 in the constructor.
     */
    private final int itemViewType;
    private boolean hasLoadingItem;
    /**
     * Never assigned here, so it stays 0, which differs from itemViewType and makes
     * onCreateViewHolder inflate the loading layout.
     */
    private int loadingViewType;
    private final Context context;
    private final AdapterListener listener;
    /**
     * Holds real tasks plus, while hasLoadingItem is true, one placeholder Task at the end.
     */
    private List<Task> tasks;

    public TaskListAdapter(Context context, AdapterListener listener) {
        super();

        this.context = context;
        this.listener = listener;
        itemViewType = 1;
        tasks = new ArrayList<>();
    }


    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position counts as the loading row, so the placeholder must remain the
        // final element.
        if (hasLoadingItem && position == (tasks.size() - 1)) {
            return loadingViewType;
        }
        return itemViewType;
    }

    /**
     * New tasks go after any placeholder already in the list, and a full notify rebinds every row.
     */
    public final void addTasks(List<Task> taskList) {
        tasks.addAll(taskList);
        notifyDataSetChanged();
    }

    public final void addLoadingItem() {
        hasLoadingItem = true;
        // The placeholder has id -1 and empty or null fields; it is only drawn with the loading
        // layout.
        tasks.add(new Task(-1, "", "", null, null, null, null, null, null, null, null, null, null, null, null));
        notifyItemInserted(tasks.size() - 1);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        Task task = tasks.get(position);
        // findViewById returns null when the inflated layout lacks these views, so such rows, like
        // the loading row, get nothing bound.
        if (holder.getCheckBox() != null && holder.getContainer() != null) {

            holder.getCheckBox().setChecked(Intrinsics.areEqual(task.getStatus(), TaskStatus2.COMPLETED.getValue()));
            // mutate() gives this row its own background state, so tinting one row does not
            // recolour others that share the drawable; a status outside these three keeps the
            // recycled row's previous tint.
            if (Intrinsics.areEqual(task.getStatus(), TaskStatus2.PENDING.getValue())) {
                holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.gray_Lighter));
            } else if (Intrinsics.areEqual(task.getStatus(), TaskStatus2.OVERDUE.getValue())) {
                holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.red_pastel));
            } else if (Intrinsics.areEqual(task.getStatus(), TaskStatus2.COMPLETED.getValue())) {
                holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.green_pastel));
            }
            // The dot is sized to the checkbox's line height so it sits level with the text.
            Drawable dot = context.getResources().getDrawable(R.drawable.circle);
            dot.setBounds(0, 0, holder.getCheckBox().getLineHeight(), holder.getCheckBox().getLineHeight());

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // A trailing space keeps the title apart from the date or initial that follows.
            String text = Intrinsics.stringPlus(task.getTitle(), " ");
            SpannableString titleSpan = new SpannableString(text);
            titleSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text.length(), 0);
            titleSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_16sp)), 0, text.length(), 0);
            spannableStringBuilder.append(titleSpan);
            if (task.getDueDate() != null) {
                SpannableString dateSpan;
                // Runs of whitespace become one hyphen, so "dd MMM yyyy" is shown as
                // "dd-MMM-yyyy"; the leading space is a slot for the dot image.
                dateSpan = new SpannableString(" " + task.getDueDate().replaceAll("\\s+", "-") + "  ");
                dateSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_60_percent)), 0, dateSpan.length(), 0);
                dateSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize14sp)), 0, dateSpan.length(), 0);
                // The ImageSpan covers only the first character, replacing the leading space with
                // the dot.
                dateSpan.setSpan(new ImageSpan(dot), 0, 1, 0);
                spannableStringBuilder.append(dateSpan);
            }

            if (!(task.getResponsiblePerson() == null || task.getResponsiblePerson().length() == 0)) {
                int color;
                int textColor;
                // Matching is case-sensitive and "(You)" is checked first, so a name containing
                // both tags gets the red style.
                if (StringsKt.contains(task.getResponsiblePerson(), "(You)", false)) {
                    color = context.getResources().getColor(R.color.red_bg);
                    textColor = context.getResources().getColor(R.color.red_text);
                } else if (StringsKt.contains(task.getResponsiblePerson(), "(Admin)", false)) {
                    color = context.getResources().getColor(R.color.green_bg);
                    textColor = context.getResources().getColor(R.color.green_text);
                } else {
                    color = context.getResources().getColor(R.color.purple_bg);
                    textColor = context.getResources().getColor(R.color.purple_text);
                }

                // The badge shows the first character of the name, trimmed and upper-cased with
                // the default locale; "abc (Admin)" gives "A" on green. A leading space trims to
                // an empty badge.
                String initial = String.valueOf(task.getResponsiblePerson().charAt(0));

                String upperInitial = StringsKt.trim((CharSequence) initial).toString().toUpperCase();

                SpannableString initialSpan = new SpannableString(upperInitial);
                initialSpan.setSpan(new RoundedBackgroundSpan(color, textColor, 25), 0, upperInitial.length(), 0);
                initialSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize10sp)), 0, upperInitial.length(), 0);
                spannableStringBuilder.append(initialSpan);

            }
            // The full name follows the badge, so an assigned task shows both the initial and the
            // name.
            if (!(task.getResponsiblePerson() == null || task.getResponsiblePerson().length() == 0)) {
                SpannableString personSpan = new SpannableString(String.valueOf(task.getResponsiblePerson()));
                personSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize14sp)), 0, personSpan.length(), 0);
                personSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_60_percent)), 0, personSpan.length(), 0);
                spannableStringBuilder.append(personSpan);
            }
            holder.getCheckBoxText().setText(spannableStringBuilder);
            // Only these two exact spellings hide the category label; any other casing is shown.
            if (!Intrinsics.areEqual(task.getCategoryName(), "uncategorized") && !Intrinsics.areEqual(task.getCategoryName(), "Uncategorized")) {
                holder.getCategoryView().setVisibility(View.VISIBLE);
                holder.getCategoryView().setText(task.getCategoryName());
            } else {
                holder.getCategoryView().setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled view never fires for the task
            // it showed before.
            holder.getContainer().setOnClickListener((v) -> {
                listener.onTaskClicked(task);
            });

            // The lambda captures the bind-time position, and that position is passed to
            // onStatusChanged.
            holder.getCheckBox().setOnClickListener((check) -> {
                String statusToChange = "";
                System.out.println("STatusToChange=" + holder.getCheckBox().isChecked());
                int taskId = task.getId();

                String previousStatus = task.getStatus();
                // A task with a null status throws here before the listener is called.
                Intrinsics.checkNotNull(previousStatus);
                // isChecked already holds the new state after the click, so unchecked means the
                // user cleared a completed task.
                if (!holder.getCheckBox().isChecked()) {
                    if (task.getDueDate() != null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        Date currentDate = new Date();
                        statusToChange = TaskStatus2.OVERDUE.getValue();
                        // Compares as dates against today parsed as dd MMM yyyy; today or later
                        // keeps it pending. An unparsable due date falls back to string comparison.
                        try {
                            Date due = dateFormat.parse(task.getDueDate());
                            // Formatting and reparsing today drops the time of day, so a due date
                            // equal to today stays pending rather than becoming overdue.
                            Date today = dateFormat.parse(dateFormat.format(currentDate));
                            if (due != null && today != null && !due.before(today)) {
                                statusToChange = TaskStatus2.PENDING.getValue();
                            }
                        } catch (ParseException e) {
                            if (task.getDueDate().compareTo(dateFormat.format(currentDate)) >= 0) {
                                statusToChange = TaskStatus2.PENDING.getValue();
                            }
                        }
                        System.out.println("STatusToChange=" + taskId + "==" + statusToChange);
                        listener.onStatusChanged(taskId, previousStatus, statusToChange, position);
                    } else {
                        statusToChange = TaskStatus2.PENDING.getValue();
                        System.out.println("STatusToChange=" + taskId + "==" + statusToChange);
                        listener.onStatusChanged(taskId, previousStatus, statusToChange, position);
                    }
                } else {
                    // Checking the box always requests COMPLETED, whatever the due date.
                    statusToChange = TaskStatus2.COMPLETED.getValue();
                    System.out.println("STatusToChange=" + taskId + "==" + statusToChange);
                    listener.onStatusChanged(taskId, previousStatus, statusToChange, position);
                }
            });
        }
    }

    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TaskViewHolder holder;
        // Any view type other than itemViewType inflates the loading layout; both layouts use the
        // same holder class.
        if (viewType == itemViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_rv_task_list, parent, false);
            holder = new TaskViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_loading, parent, false);
            holder = new TaskViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Clears the flag first so getItemViewType stops treating the last row as loading, then
     * removes the last element whenever it is non-null.
     */
    public final void removeLoadingItem() {
        Task last;
        hasLoadingItem = false;
        if (!tasks.isEmpty()) {
            int position = tasks.size() - 1;
            last = tasks.get(position);
            if (last != null) {
                tasks.remove(position);
                notifyItemRemoved(position);
            }

        }
    }

    /**
     * Replaces the task at that position and rebinds every row, which also resets the checkbox
     * from the new status.
     */
    public final void updateTask(int position, Task task) {
        tasks.set(position, task);
        notifyDataSetChanged();
    }

    /**
     * Rebinding resets the checkbox and tint from the stored task, undoing a toggle the list was
     * not updated for.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public interface AdapterListener {
        void onTaskClicked(Task task);

        void onStatusChanged(int taskId, String prevStatus, String
                curStatus, int position);
    }

    /**
     * Fields are null when the inflated layout lacks the matching id, as the null check in
     * onBindViewHolder expects.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final ConstraintLayout container;
        private final TextView checkBoxText;
        private final View statusView;
        private final TextView categoryView;

        public final TextView getCategoryView() {
            return this.categoryView;
        }

        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final View getStatusView() {
            return this.statusView;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final TextView getCheckBoxText() {
            return this.checkBoxText;
        }

        public TaskViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            container = itemView.findViewById(R.id.taskContainer);
            checkBoxText = itemView.findViewById(R.id.checkboxText);
            statusView = itemView.findViewById(R.id.viewStatus);
            categoryView = itemView.findViewById(R.id.textViewCategory);

        }
    }
}
