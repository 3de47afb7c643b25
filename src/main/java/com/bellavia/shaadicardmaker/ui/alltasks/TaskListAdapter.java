/*
 * Feeds a RecyclerView with task rows, plus one placeholder row at the end while another page
 * loads. Callers append pages with addTasks and bracket each fetch with addLoadingItem and
 * removeLoadingItem. The isLoading flag makes getItemViewType treat the last entry as the loading
 * row, and onCreateViewHolder then inflates a different layout for it. Binding builds one styled
 * text per row from the title, due date and responsible person, and tints a status marker. The
 * adapter never changes a task's status itself: row and checkbox clicks go to TaskItemListener,
 * and the caller pushes results back through updateTask or refreshItem.
 */
package com.bellavia.shaadicardmaker.ui.alltasks;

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
import kotlin.text.Regex;

public final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    private final Context context;
    private List<Task> tasks;

    private final TaskItemListener listener;
    /**
     * Row type 1 is for tasks; loadingViewType is never assigned, so it keeps the int default 0
     * and the two types stay distinct.
     */
    private final int taskViewType = 1;
    private int loadingViewType;
    /**
     * Set by addLoadingItem and cleared by removeLoadingItem; while it is true, the last list
     * position is reported as the loading row.
     */
    private boolean isLoading;

    @Override
    public int getItemCount() {
        // The count includes the loading placeholder while it is in the list.
        return tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row: with isLoading set and three entries,
        // position 2 gets loadingViewType and positions 0 and 1 stay task rows.
        return (isLoading && position == tasks.size() - 1)
                ? loadingViewType
                : taskViewType;
    }

    public TaskListAdapter(Context context, TaskItemListener listener) {
        this.context = context;
        this.listener = listener;
        tasks = new ArrayList<>();
    }

    /**
     * Receives user actions from bound rows; the adapter passes each action on and leaves its list
     * unchanged.
     */
    public interface TaskItemListener {
        void onTaskClicked(Task task);

        /**
         * beforeStatus is the task's status at click time, and status is the one derived from the
         * new checkbox state; position is the adapter position captured when the row was bound.
         */
        void onStatusChanged(int taskId, String beforeStatus, String status, int position);
    }

    /**
     * Serves both layouts; any lookup that finds no view in the inflated layout leaves its field
     * null, which onBindViewHolder checks before binding.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            messageText = itemView.findViewById(R.id.checkboxText);
            categoryText = itemView.findViewById(R.id.textViewCategory);
            container = itemView.findViewById(R.id.taskContainer);
            statusView = itemView.findViewById(R.id.viewStatus);
        }

        private final CheckBox checkBox;
        private final TextView messageText;

        public final TextView getCategoryText() {
            return categoryText;
        }

        public final ConstraintLayout getContainer() {
            return container;
        }

        public final View getStatusView() {
            return statusView;
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }

        public final TextView getMessageText() {
            return messageText;
        }

        private final TextView categoryText;

        private final ConstraintLayout container;

        private final View statusView;

    }

    /**
     * Appends after whatever entry is last, so a loading placeholder still in the list would end
     * up in front of the new page; removeLoadingItem has to run first. notifyDataSetChanged then
     * rebinds every row.
     */
    public final void addTasks(List<Task> newTasks) {
        tasks.addAll(newTasks);
        notifyDataSetChanged();
    }

    public final void addLoadingItem() {
        isLoading = true;
        // placeholder entry that is shown as the loading row
        tasks.add(new Task(-1, "",
                "",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null));
        // Announces only the new last position, so the existing rows are not rebound.
        notifyItemInserted(tasks.size() - 1);
    }


    /**
     * Static helper behind the row click lambda; it forwards the bound task unchanged.
     */
    private static final void onTaskRowClicked(TaskListAdapter this$0, Task taskDetail, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(taskDetail, "$taskDetail");

        this$0.listener.onTaskClicked(taskDetail);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        final Task taskDetail = tasks.get(position);
        // When the inflated layout has no checkbox or no container, the row is left as inflated
        // and no listeners are attached.
        if (holder.getCheckBox() == null || holder.getContainer() == null) {
            return;
        }
        // The box follows the stored status, so rebinding undoes any toggle that the caller has
        // not confirmed through updateTask.
        holder.getCheckBox().setChecked(Intrinsics.areEqual(taskDetail.getStatus(), TaskStatus2.COMPLETED.getValue()));

        if (Intrinsics.areEqual(taskDetail.getStatus(), TaskStatus2.PENDING.getValue())) {
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views sharing the same background resource. A status matching none of the
            // three branches keeps the tint the recycled view had last.
            holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.gray_Lighter));

        } else if (Intrinsics.areEqual(taskDetail.getStatus(), TaskStatus2.OVERDUE.getValue())) {
            holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.red_pastel));

        } else if (Intrinsics.areEqual(taskDetail.getStatus(), TaskStatus2.COMPLETED.getValue())) {
            holder.getStatusView().getBackground().mutate().setTint(ContextCompat.getColor(context, R.color.green_pastel));

        }
        final Drawable circleDrawable = context.getResources().getDrawable(R.drawable.circle);
        // The icon is a square with the checkbox's line height as its side, so it sits at text
        // height inside the ImageSpan.
        circleDrawable.setBounds(0, 0, holder.getCheckBox().getLineHeight(), holder.getCheckBox().getLineHeight());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The trailing space separates the title from the next segment; a null title is
        // concatenated as the text null.
        String text = taskDetail.getTitle() + " ";

        SpannableString messageText = new SpannableString(text);
        messageText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                text.length(), 0);
        messageText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_16sp)), 0, text.length(), 0);

        spannableStringBuilder.append(messageText);
        if (!(taskDetail.getDueDate() == null || taskDetail.getDueDate().length() == 0)) {
            String dateText = taskDetail.getDueDate();

            // Each whitespace run becomes one hyphen and the text is padded, so a date in the form
            // dd MMM yyyy shows as dd-MMM-yyyy between a leading space and two trailing spaces.
            // The circle icon later covers that leading space.
            String formattedDateText = " " + new Regex("\\s+").replace(dateText, "-") + "  ";
            SpannableString dateSpan = new SpannableString(formattedDateText);
            dateSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_60_percent)),
                    0, dateSpan.length(), 0);
            dateSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize14sp)), 0, formattedDateText.length(), 0);

            // the leading space is replaced by the circle icon
            dateSpan.setSpan(new ImageSpan(circleDrawable), 0, 1, 0);
            spannableStringBuilder.append(dateSpan);
        }

        // The badge colour depends on case-sensitive markers in the name: (You) is tested before
        // (Admin), and any other name gets the purple pair.
        if (!(taskDetail.getResponsiblePerson() == null || taskDetail.getResponsiblePerson().length() == 0)) {
            final int bgColor;
            final int textColor;
            if (StringsKt.contains(taskDetail.getResponsiblePerson(), "(You)", false)) {
                bgColor = context.getResources().getColor(R.color.red_bg);
                textColor = context.getResources().getColor(R.color.red_text);
            } else if (StringsKt.contains(taskDetail.getResponsiblePerson(), "(Admin)", false)) {
                bgColor = context.getResources().getColor(R.color.green_bg);
                textColor = context.getResources().getColor(R.color.green_text);
            } else {
                bgColor = context.getResources().getColor(R.color.purple_bg);
                textColor = context.getResources().getColor(R.color.purple_text);
            }
            // The badge is only the first character, trimmed and upper-cased; a name starting with
            // a space trims to an empty string, so the badge spans nothing.
            String initial = String.valueOf(taskDetail.getResponsiblePerson().charAt(0));
            String trimmedInitial = StringsKt.trim((CharSequence) initial).toString();
            String upperInitial = trimmedInitial.toUpperCase();

            SpannableString span = new SpannableString(upperInitial);
            span.setSpan(new RoundedBackgroundSpan(bgColor, textColor, 25),
                    0, upperInitial.length(), 0);
            span.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_10sp)), 0, upperInitial.length(), 0);
            spannableStringBuilder.append(span);

        }
        // Uses the same non-empty test as the badge, so the full name is appended exactly when a
        // badge was, right after it.
        if (!(taskDetail.getResponsiblePerson() == null || taskDetail.getResponsiblePerson().length() == 0)) {
            String personText = " " + taskDetail.getResponsiblePerson();

            SpannableString personSpan = new SpannableString(personText);
            personSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.textSize14sp)), 0, personSpan.length(), 0);
            personSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_60_percent)),
                    0, personSpan.length(), 0);
            spannableStringBuilder.append(personSpan);


        }
        // Replaces any text left from an earlier binding of this recycled view.
        holder.getMessageText().setText(spannableStringBuilder);

        // Only these two exact spellings hide the category; other casings, such as all capitals,
        // stay visible.
        if (!(Intrinsics.areEqual(taskDetail.getCategoryName(), "uncategorized") || Intrinsics.areEqual(taskDetail.getCategoryName(), "Uncategorized"))) {
            holder.getCategoryText().setVisibility(View.VISIBLE);
            holder.getCategoryText().setText(taskDetail.getCategoryName());
        } else {
            holder.getCategoryText().setVisibility(View.GONE);
        }
        // The text is set in both branches, so a hidden label still carries the category name.
        holder.getCategoryText().setText(taskDetail.getCategoryName());
        // Listeners are replaced on every bind, so they capture this row's task and position and
        // not those of an earlier binding of the recycled view.
        holder.getContainer().setOnClickListener(view -> onTaskRowClicked(this, taskDetail, view));

        holder.getCheckBox().setOnClickListener(view -> onCheckBoxClicked(holder, taskDetail, this, position, view));

    }

    /**
     * Runs after the checkbox has toggled itself, so isChecked reports the new state: checked
     * means COMPLETED, and unchecked means PENDING or OVERDUE. The result only goes to the
     * listener; the task object is not modified.
     */
    private static final void onCheckBoxClicked(TaskViewHolder holder, Task taskDetail, TaskListAdapter this$0, int position, View it) {
        String statusToChange;
        System.out.println("STatusToChange=" + holder.getCheckBox().isChecked());
        int id = taskDetail.getId();
        String beforeStatus = taskDetail.getStatus();
        // A task without a status throws here, before the listener is called.
        Intrinsics.checkNotNull(beforeStatus);
        if (!holder.getCheckBox().isChecked()) {

            // unchecking restores pending, or overdue once the due date has passed
            if (taskDetail.getDueDate() != null) {
                // Uses the device's default locale, so month names in stored due dates have to
                // match that locale to parse; otherwise the string fallback below applies.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                // Formatting today and parsing it back drops the time of day, so a task due today
                // compares equal rather than earlier.
                String currentDate = dateFormat.format(new Date());

                statusToChange = TaskStatus2.OVERDUE.getValue();

                // This compares the two parsed dates, or the two strings character by character when
                // the due date cannot be parsed. A result of zero or more gives PENDING; anything
                // else stays OVERDUE.
                int comparison;
                try {
                    comparison = dateFormat.parse(taskDetail.getDueDate()).compareTo(dateFormat.parse(currentDate));
                } catch (ParseException e) {
                    // An empty due date fails to parse and compares below any non-empty date
                    // string, which gives OVERDUE.
                    comparison = taskDetail.getDueDate().compareTo(currentDate);
                }
                // A task due tomorrow gives a positive comparison and PENDING; one due yesterday
                // gives a negative comparison and stays OVERDUE.
                if (comparison >= 0) {
                    statusToChange = TaskStatus2.PENDING.getValue();
                }
                System.out.println("STatusToChange=" + id + "==" + statusToChange);
            } else {
                // Without a due date the task cannot become overdue.
                statusToChange = TaskStatus2.PENDING.getValue();
                System.out.println("STatusToChange=" + id + "==" + statusToChange);
            }
        } else {
            statusToChange = TaskStatus2.COMPLETED.getValue();
            System.out.println("STatusToChange=" + id + "==" + statusToChange);
        }
        // This is the position captured at bind time; rows inserted or removed since then without
        // a rebind would shift it.
        this$0.listener.onStatusChanged(id, beforeStatus, statusToChange, position);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        TaskViewHolder viewHolder;

        // Any type other than taskViewType, in practice loadingViewType 0, gets the loading layout
        // but still the same holder class.
        if (viewType == taskViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_rv_task_list,
                    parent,
                    false
            );
            viewHolder = new TaskViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_loading,
                    parent,
                    false
            );
            viewHolder = new TaskViewHolder(itemView);

        }
        return viewHolder;
    }

    /**
     * Clears the flag first, so the last position is no longer typed as loading, then drops the
     * last entry whatever it is; this relies on the placeholder still being last.
     */
    public final void removeLoadingItem() {
        isLoading = false;
        // With an empty list there is nothing to remove, but isLoading has already been cleared.
        if (tasks.isEmpty()) return;

        int position = tasks.size() - 1;

        if (tasks.get(position) != null) {
            tasks.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the entry and rebinds every row, so checkbox states and tints are recomputed from
     * the stored tasks.
     */
    public final void updateTask(int position, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        tasks.set(position, task);
        notifyDataSetChanged();
    }

    /**
     * Rebinds one row from its stored task, which puts the checkbox back to the stored status.
     */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
