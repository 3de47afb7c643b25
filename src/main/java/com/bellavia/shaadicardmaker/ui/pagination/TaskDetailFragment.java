/*
 * Displays one checklist task and sends status changes and deletions through presenters that Koin
 * resolves lazily, each given this fragment and a lazily resolved repository. A task arrives
 * either whole in the arguments, and is bound at once in onViewCreated, or as an event id and a
 * task id; on that path loadTeamDetail is called, showTeamDetail stores the first event in
 * PreferenceStore and calls fetchTaskList, and onEventTaskListLoaded binds the first task it
 * receives. The done controls switch before each status request, and onError puts them back from
 * currentTask unless the reply is the success text. Views are looked up through viewCache, which
 * lives only as long as the fragment's view.
 */
package com.bellavia.shaadicardmaker.ui.pagination;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.ui.task.data.TaskRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.tasklist.presenter.TaskPresenter;
import com.bellavia.shaadicardmaker.ui.task.view.TaskView;
import com.bellavia.shaadicardmaker.ui.delete.data.DeleteRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.delete.presenter.DeletePresenter;
import com.bellavia.shaadicardmaker.ui.delete.view.DeleteView;
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.api.WeddingTeamRepositoryImpl;
import com.bellavia.shaadicardmaker.ui.wedding.weddingteam.detail.presenter.TeamMembersPresenter;
import com.bellavia.shaadicardmaker.ui.weddingteam.detail.view.WeddingTeamView;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.Task;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.Event;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.GetWeddingTeamDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.GetWeddingTeamMembersDetailResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a single checklist task and lets the user mark it done or pending,
 * edit it or delete it.
 */
public final class TaskDetailFragment extends Fragment implements TaskView, DeleteView, WeddingTeamView {
    /**
     * Sentinel -1 means the id was not supplied. onCreate overwrites both fields with
     * Bundle.getInt, which yields 0 rather than -1 for a missing key, so -1 survives only when the
     * fragment has no arguments at all.
     */
    private int taskId = -1;
    private int eventId = -1;

    /**
     * Every Lazy here uses LazyThreadSafetyMode.NONE, so first reads must stay on one thread, the
     * main thread where fragment callbacks run. Each provider resolves its type from Koin, using
     * this fragment as the ComponentCallbacks.
     */
    private final Lazy prefs = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SharedPrefsProvider(this, null, null));
    private final Lazy taskRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ChecklistPresenterProvider(this, null, null));
    /**
     * Evaluating a presenter's parameter function reads the matching repository Lazy, so that
     * repository is resolved on first use from inside the presenter's creation.
     */
    private final Lazy taskUpdatePresenter;
    private final Lazy deleteRepository;
    private final Lazy taskDeletePresenter;
    private final Lazy weddingTeamRepository;
    private final Lazy teamMembersPresenter;

    /**
     * Host activity, set in onAttach and cleared in onDestroy. It is null outside that window,
     * which is why onNavigationClick, onEditClicked and onDeleteSuccess check it.
     */
    private Listener listener;
    /**
     * Task on screen, set from the arguments in onCreate or by bindTask. The undone,
     * confirm-delete and onError paths call checkNotNull on it, so they require a bound task.
     */
    private Task currentTask;
    /**
     * Views already found by findCachedView, keyed by id. It is emptied in onDestroyView so that a
     * recreated view never receives views from the old one.
     */
    public Map<Integer, View> viewCache;

    public TaskDetailFragment() {
        // Each presenter receives this fragment and its repository as Koin definition parameters.
        final Function0<org.koin.core.parameter.DefinitionParameters> updateScopeProvider = new Function0<org.koin.core.parameter.DefinitionParameters>() {
            @Override
            public org.koin.core.parameter.DefinitionParameters invoke() {
                // Runs when Koin builds the TaskPresenter. taskRepositoryOf resolves
                // taskRepository at that moment if nothing has read it yet.
                return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{TaskDetailFragment.this, TaskDetailFragment.taskRepositoryOf(TaskDetailFragment.this)});
            }
        };
        // TaskUpdatePresenterProvider resolves TaskPresenter. The fragment uses it both for
        // updateTaskStatus and for fetchTaskList.
        this.taskUpdatePresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TaskUpdatePresenterProvider(this, null, updateScopeProvider));
        // TeamPresenterProvider resolves DeleteRepositoryImpl, which deleteScopeProvider below
        // hands to the delete presenter.
        this.deleteRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TeamPresenterProvider(this, null, null));
        final Function0<org.koin.core.parameter.DefinitionParameters> deleteScopeProvider = new Function0<org.koin.core.parameter.DefinitionParameters>() {
            @Override
            public org.koin.core.parameter.DefinitionParameters invoke() {
                // Runs when Koin builds the DeletePresenter. deleteRepositoryOf resolves
                // deleteRepository at that moment if it has not been read yet.
                return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{TaskDetailFragment.this, TaskDetailFragment.deleteRepositoryOf(TaskDetailFragment.this)});
            }
        };
        // The delete presenter's second parameter is the DeleteRepositoryImpl held in
        // deleteRepository.
        this.taskDeletePresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TaskDeletePresenterProvider(this, null, deleteScopeProvider));
        // TaskDetailPresenterProvider resolves WeddingTeamRepositoryImpl, which
        // detailScopeProvider below hands to TeamMembersPresenter.
        this.weddingTeamRepository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TaskDetailPresenterProvider(this, null, null));
        final Function0<org.koin.core.parameter.DefinitionParameters> detailScopeProvider = new Function0<org.koin.core.parameter.DefinitionParameters>() {
            @Override
            public org.koin.core.parameter.DefinitionParameters invoke() {
                // Runs when Koin builds the TeamMembersPresenter, resolving weddingTeamRepository
                // first if needed.
                return org.koin.core.parameter.DefinitionParametersKt.parametersOf(new Object[]{TaskDetailFragment.this, TaskDetailFragment.weddingTeamRepositoryOf(TaskDetailFragment.this)});
            }
        };
        // The info presenter's second parameter is the WeddingTeamRepositoryImpl held in
        // weddingTeamRepository.
        this.teamMembersPresenter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TaskInfoPresenterProvider(this, null, detailScopeProvider));
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Returns the repository held in deleteRepository, which deleteScopeProvider passes to the
     * delete presenter.
     */
    public static final DeleteRepositoryImpl deleteRepositoryOf(TaskDetailFragment fragment) {
        return fragment.getDeleteRepository();
    }

    /**
     * Returns the repository held in weddingTeamRepository, which detailScopeProvider passes to the
     * info presenter.
     */
    public static final WeddingTeamRepositoryImpl weddingTeamRepositoryOf(TaskDetailFragment fragment) {
        return fragment.getWeddingTeamRepository();
    }

    /**
     * Returns the repository held in taskRepository, which updateScopeProvider passes to the
     * update presenter.
     */
    public static final TaskRepositoryImpl taskRepositoryOf(TaskDetailFragment fragment) {
        return fragment.getTaskRepository();
    }

    /**
     * Typed getters over the Lazy fields. The first call triggers the Koin lookup through its
     * provider, and later calls return the instance already held by the Lazy.
     */
    private DeletePresenter getTaskDeletePresenter() {
        return (DeletePresenter) this.taskDeletePresenter.getValue();
    }

    private DeleteRepositoryImpl getDeleteRepository() {
        return (DeleteRepositoryImpl) this.deleteRepository.getValue();
    }

    private TeamMembersPresenter getTeamMembersPresenter() {
        return (TeamMembersPresenter) this.teamMembersPresenter.getValue();
    }

    private WeddingTeamRepositoryImpl getWeddingTeamRepository() {
        return (WeddingTeamRepositoryImpl) this.weddingTeamRepository.getValue();
    }

    private PreferenceStore getPrefs() {
        return (PreferenceStore) this.prefs.getValue();
    }

    private TaskPresenter getTaskUpdatePresenter() {
        return (TaskPresenter) this.taskUpdatePresenter.getValue();
    }

    private TaskRepositoryImpl getTaskRepository() {
        return (TaskRepositoryImpl) this.taskRepository.getValue();
    }

    /**
     * Delegates to factory.create. The argument order is task, eventId, taskId, while the bundle
     * stores them under taskDetail, TaskId and eventId.
     */
    public static final TaskDetailFragment newInstance(Task taskDetail, int eventId, int taskId) {
        return factory.create(taskDetail, eventId, taskId);
    }

    /**
     * Toolbar navigation handler. It forwards to the host's onBackPressed and does nothing once
     * onDestroy has cleared the listener.
     */
    private static final void onNavigationClick(TaskDetailFragment fragment, View v) {
        if (fragment.listener != null) {
            fragment.listener.onBackPressed();
        }
    }

    /**
     * Wires the status toggle: the text control marks the task done, and the image control, shown
     * once the task is completed, reverts it. Each handler swaps which of the two is visible. This
     * runs at the end of onViewCreated, because findCachedView needs getView() to be non-null.
     */
    private void setupClickListeners() {
        ((TextView) findCachedView(R.id.textViewDone)).setOnClickListener((v) -> onDoneClicked(this, v));
        ((ImageView) findCachedView(R.id.imageViewDone)).setOnClickListener((v) -> onUndoneClicked(this, v));
        ((ImageView) findCachedView(R.id.imageViewEdit)).setOnClickListener((v) -> onEditClicked(this, v));
        ((ImageView) findCachedView(R.id.imageViewDelete)).setOnClickListener((v) -> onDeleteClicked(this, v));
    }

    /**
     * Switches to the completed controls before the request is sent. If the reply is not the
     * success message, onError restores them from currentTask. Does nothing when no task is bound
     * yet.
     */
    private static final void onDoneClicked(TaskDetailFragment fragment, View v) {
        if (fragment.currentTask == null) {
            return;
        }
        ((TextView) fragment.findCachedView(R.id.textViewDone)).setVisibility(View.GONE);
        ((ImageView) fragment.findCachedView(R.id.imageViewDone)).setVisibility(View.VISIBLE);
        // Sends TaskStatus2.COMPLETED's string, the same value that bindTask, onTaskDetailLoaded
        // and onError compare against.
        String status = TaskStatus2.COMPLETED.getValue();
        TaskPresenter presenter = fragment.getTaskUpdatePresenter();
        String token = fragment.getPrefs().getAccessToken();
        // The event id comes from preferences, not from this.eventId. showTeamDetail fills it on
        // the id path, so a stale stored event is used if that path did not run.
        int eventIdentifier = fragment.getPrefs().getEventPrimaryId();
        Task task = fragment.currentTask;
        Intrinsics.checkNotNull(task);
        int taskIdentifier = task.getId();
        presenter.updateTaskStatus(token, eventIdentifier, taskIdentifier, status);
    }

    /**
     * Switches the controls back first, then sends PENDING or OVERDUE depending on the due date.
     * currentTask must be bound, because checkNotNull throws otherwise.
     */
    private static final void onUndoneClicked(TaskDetailFragment fragment, View v) {
        ((ImageView) fragment.findCachedView(R.id.imageViewDone)).setVisibility(View.GONE);
        ((TextView) fragment.findCachedView(R.id.textViewDone)).setVisibility(View.VISIBLE);
        Task task = fragment.currentTask;
        Intrinsics.checkNotNull(task);
        int taskIdentifier = task.getId();
        String status;
        if (task.getDueDate() != null) {
            // The due date is parsed and compared with today's date. If it is today or later, the
            // task stays pending; if it is earlier, it becomes overdue. Month names follow the
            // device locale.
            SimpleDateFormat dueDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            // Today is formatted and parsed back with the same day-level pattern, so both sides
            // fall at the start of their day. Comparing against new Date() directly would make a
            // task due today look earlier than now and mark it overdue.
            String today = dueDateFormat.format(new Date());
            // OVERDUE is the default and is replaced only when the due date proves to be today or
            // later.
            status = TaskStatus2.OVERDUE.getValue();
            String dueDateString = task.getDueDate();
            Intrinsics.checkNotNull(dueDateString);
            try {
                if (!dueDateFormat.parse(dueDateString).before(dueDateFormat.parse(today))) {
                    status = TaskStatus2.PENDING.getValue();
                }
            } catch (ParseException e) {
                // Fallback when either string fails to parse: the raw strings are compared
                // lexicographically, and PENDING results only when the due string sorts at or
                // after today's formatted string.
                if (dueDateString.compareTo(today) >= 0) {
                    status = TaskStatus2.PENDING.getValue();
                }
            }
            System.out.println("STatusToChange=" + taskIdentifier + "==" + status);
        } else {
            // Without a due date the task cannot be overdue, so it returns to PENDING.
            status = TaskStatus2.PENDING.getValue();
            System.out.println("STatusToChange=" + taskIdentifier + "==" + status);
        }
        TaskPresenter presenter = fragment.getTaskUpdatePresenter();
        String token = fragment.getPrefs().getAccessToken();
        // Uses the same preference-stored event id as onDoneClicked.
        presenter.updateTaskStatus(token, fragment.getPrefs().getEventPrimaryId(), taskIdentifier, status);
    }

    /**
     * Hands the edit action to the host under the key open_edit_task, with currentTask as payload;
     * that payload is null if no task is bound.
     */
    private static final void onEditClicked(TaskDetailFragment fragment, View v) {
        if (fragment.listener != null) {
            fragment.listener.onActionRequested("open_edit_task", fragment.currentTask);
        }
    }

    /**
     * Asks for confirmation first, and only the yes button leads to confirmDelete. No dialog
     * appears without a bound task.
     */
    private static final void onDeleteClicked(TaskDetailFragment fragment, View v) {
        if (fragment.currentTask != null) {
            ViewUtils.showConfirmDialog(fragment.getContext(), fragment.requireContext().getString(R.string.TITLE_DELETE), fragment.requireContext().getString(R.string.DELETE_MESSAGE_TASK), fragment.requireContext().getString(R.string.yes), fragment.requireContext().getString(R.string.no), (dialog, which) -> confirmDelete(fragment, dialog, which), (dialog, which) -> cancelDelete(dialog, which), false);
        }
    }

    /**
     * Dismisses the dialog before sending the delete for currentTask's id. The three null
     * arguments are passed as given.
     */
    private static final void confirmDelete(TaskDetailFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        DeletePresenter presenter = fragment.getTaskDeletePresenter();
        String token = fragment.getPrefs().getAccessToken();
        Task task = fragment.currentTask;
        Intrinsics.checkNotNull(task);
        presenter.deleteTask(token, null, task.getId(), null, null);
    }

    private static final void cancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Stores the task as currentTask and fills each section from it. A null task is still stored,
     * but the views are left untouched. Each optional section shows or hides its label and value
     * together.
     */
    private void bindTask(Task task) {
        currentTask = task;
        if (task != null) {
            // Only the completed case is applied here. For other statuses the done controls keep
            // whatever visibility they already have.
            if (Intrinsics.areEqual(task.getStatus(), TaskStatus2.COMPLETED.getValue())) {
                ((TextView) findCachedView(R.id.textViewDone)).setVisibility(View.GONE);
                ((ImageView) findCachedView(R.id.imageViewDone)).setVisibility(View.VISIBLE);
            }

            ((TextView) findCachedView(R.id.textViewTaskHeading)).setText(task.getTitle());
            // The category is hidden when it is null or exactly uncategorized or Uncategorized.
            // Any other spelling, such as all capitals, is shown.
            if (task.getCategoryName() != null && !Intrinsics.areEqual(task.getCategoryName(), "uncategorized") && !Intrinsics.areEqual(task.getCategoryName(), "Uncategorized")) {
                ((TextView) findCachedView(R.id.textViewHeadingCategory)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewCategoryName)).setVisibility(View.VISIBLE);
                ((ImageView) findCachedView(R.id.imageViewCategoryIcon)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewCategoryName)).setText(task.getCategoryName());
            } else {
                ((TextView) findCachedView(R.id.textViewHeadingCategory)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewCategoryName)).setVisibility(View.GONE);
                ((ImageView) findCachedView(R.id.imageViewCategoryIcon)).setVisibility(View.GONE);
            }

            // Example: with an admin name the text reads Added by <name> on <date> at <time>, and
            // without one it reads Added on <date> at <time>. A null date or time is concatenated
            // as the text null.
            String assignedText;
            if (task.getAdminName() != null) {
                assignedText = "Added by " + task.getAdminName() + " on " + task.getAddedDate() + " at " + task.getAddedTime();
            } else {
                assignedText = "Added on " + task.getAddedDate() + " at " + task.getAddedTime();
            }
            ((TextView) findCachedView(R.id.textViewAssignedBy)).setText(assignedText);
            // The icon is loaded into imageViewCategoryIcon through Glide, bound to the activity,
            // even when the category row was hidden above.
            if (task.getImg_url() != null) {
                Glide.with(requireActivity()).load(task.getImg_url()).into((ImageView) findCachedView(R.id.imageViewCategoryIcon));
            }

            // With a responsible person, the first due-date pair is shown and the second pair is
            // hidden; without one, the reverse happens. The due-date block below depends on this
            // choice.
            if (task.getResponsiblePerson() != null) {
                ((TextView) findCachedView(R.id.textViewHeadingResponsiblePerson)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewResponsiblePersonName)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewDueDateName)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewHeadingDueDate)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewDueDateName1)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewHeadingDueDate1)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewResponsiblePersonName)).setText(task.getResponsiblePerson());
                ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setText(String.valueOf(task.getResponsiblePerson().charAt(0)));
                // The badge shows the name's first character, so the name must not be empty.
                // Colours: (You) gives red, otherwise (Admin) gives green, otherwise purple.
                // Matching is case-sensitive, and (You) wins when both appear.
                if (kotlin.text.StringsKt.contains(task.getResponsiblePerson(), "(You)", false)) {
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).getBackground().setTint(ContextCompat.getColor(requireContext(), R.color.red_bg));
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setTextColor(ContextCompat.getColor(requireContext(), R.color.red_text));
                } else if (kotlin.text.StringsKt.contains(task.getResponsiblePerson(), "(Admin)", false)) {
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).getBackground().setTint(ContextCompat.getColor(requireContext(), R.color.green_bg));
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setTextColor(ContextCompat.getColor(requireContext(), R.color.green_text));
                } else {
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).getBackground().setTint(ContextCompat.getColor(requireContext(), R.color.purple_bg));
                    ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setTextColor(ContextCompat.getColor(requireContext(), R.color.purple_text));
                }
            } else {
                ((TextView) findCachedView(R.id.textViewHeadingResponsiblePerson)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewResponsiblePersonName)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.imageViewResponsiblePersonIcon)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewDueDateName)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewHeadingDueDate)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewDueDateName1)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewHeadingDueDate1)).setVisibility(View.VISIBLE);
            }

            // The second due-date row is the one shown when there is no responsible person.
            String dueDate = task.getDueDate();
            if (dueDate != null) {
                boolean showsSecondRow = false;
                View textViewDueDateName1 = findCachedView(R.id.textViewDueDateName1);
                if (textViewDueDateName1.getVisibility() == View.VISIBLE) {
                    showsSecondRow = true;
                }
                // The visibility is read back from the view rather than from the
                // responsible-person test, so the two blocks must keep this order. Example: with
                // no responsible person, textViewDueDateName1 is visible and receives the date.
                int id = showsSecondRow ? R.id.textViewDueDateName1 : R.id.textViewDueDateName;
                ((TextView) findCachedView(id)).setText(task.getDueDate());
            } else {
                // Without a due date, the pair that is currently visible is hidden, so neither
                // due-date pair remains on screen.
                View textViewDueDateName1 = findCachedView(R.id.textViewDueDateName1);
                if (textViewDueDateName1.getVisibility() == View.VISIBLE) {
                    ((TextView) findCachedView(R.id.textViewDueDateName1)).setVisibility(View.GONE);
                    ((TextView) findCachedView(R.id.textViewHeadingDueDate1)).setVisibility(View.GONE);
                } else {
                    ((TextView) findCachedView(R.id.textViewDueDateName)).setVisibility(View.GONE);
                    ((TextView) findCachedView(R.id.textViewHeadingDueDate)).setVisibility(View.GONE);
                }
            }
            // Additional information is hidden for null, for an empty string and for the literal
            // text null.
            if (task.getDetail() != null && !Intrinsics.areEqual(task.getDetail(), "") && !Intrinsics.areEqual(task.getDetail(), "null")) {
                ((TextView) findCachedView(R.id.textViewAdditionalInformation)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewHeadingAdditionalInformation)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewAdditionalInformation)).setText(task.getDetail());
            } else {
                ((TextView) findCachedView(R.id.textViewAdditionalInformation)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewHeadingAdditionalInformation)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onDestroyView. Afterwards findCachedView looks each id up again from the current
     * view.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /** Finds a view of the fragment's layout by id and caches it until the view is destroyed. */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(id));
        // A miss falls back to findViewById, and only non-null results are cached. Before the view
        // exists, or for an id outside the layout, the method returns null and retries on the next
        // call. Callers cast and use the result directly, so they must run while the view exists.
        if (view == null) {
            View resolvedView = getView();
            if (resolvedView != null) {
                View it = resolvedView.findViewById(id);
                if (it != null) {
                    cache.put(Integer.valueOf(id), it);
                    return it;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Syncs only the done controls with the first task's status and leaves the other sections as
     * they are. A null or empty task list changes nothing.
     */
    @Override
    public void onTaskDetailLoaded(TaskDetailResponse taskDetailResponse) {
        Collection<Task> taskList = taskDetailResponse.getTaskList();
        if (!(taskList == null || taskList.isEmpty())) {
            if (Intrinsics.areEqual(taskDetailResponse.getTaskList().get(0).getStatus(), TaskStatus2.COMPLETED.getValue())) {
                ((ImageView) findCachedView(R.id.imageViewDone)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewDone)).setVisibility(View.GONE);
            } else {
                ((ImageView) findCachedView(R.id.imageViewDone)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewDone)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the first task in the list. A null or empty list leaves the screen unchanged.
     */
    @Override
    public void onEventTaskListLoaded(EventTaskListResponse eventTaskListResponse) {
        Collection<Task> taskList = eventTaskListResponse.getTaskList();
        if (!(taskList == null || taskList.isEmpty())) {
            bindTask(eventTaskListResponse.getTaskList().get(0));
        }
    }

    @Override
    public void showTeamMembersDetail(GetWeddingTeamMembersDetailResponse getWeddingTeamMembersDetailResponse) {
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached, whereas showError
     * passes getContext, which is null then.
     */
    @Override
    public void showError2(String message) {
        ViewUtils.showMessage(requireContext(), message);
    }

    @Override
    public void showError(String message) {
        ViewUtils.showMessage(getContext(), message);
    }

    /**
     * A null response is ignored. Otherwise the list must not be empty, because get(0) throws on
     * an empty list.
     */
    public final void onTaskDetailLoaded2(TaskDetailResponse taskDetailResponse) {
        if (taskDetailResponse != null) {
            Task task = taskDetailResponse.getTaskList().get(0);
            currentTask = task;
            bindTask(task);
        }
    }

    /**
     * Status replies arrive here. The exact text Successfully updated counts as success and keeps
     * the controls as already switched. Any other message is shown, and the controls are reset
     * from currentTask's status, which requires a bound task.
     */
    @Override
    public void onError(String message) {
        if (!Intrinsics.areEqual(message, "Successfully updated")) {
            ViewUtils.showMessage(requireContext(), message);
            Task task = currentTask;
            Intrinsics.checkNotNull(task);
            if (Intrinsics.areEqual(task.getStatus(), TaskStatus2.COMPLETED.getValue())) {
                ((ImageView) findCachedView(R.id.imageViewDone)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.textViewDone)).setVisibility(View.GONE);
            } else {
                ((ImageView) findCachedView(R.id.imageViewDone)).setVisibility(View.GONE);
                ((TextView) findCachedView(R.id.textViewDone)).setVisibility(View.VISIBLE);
            }
        }
    }

    /** Saves the first event into the preferences, then requests the tasks of the opened event. */
    @Override
    public void showTeamDetail(GetWeddingTeamDetailResponse getWeddingTeamDetailsResponse) {
        Collection<Event> eventList = getWeddingTeamDetailsResponse.getEventList();
        // Acts only on the id path, when both ids are set and at least one event exists. Only the
        // first event is stored.
        if (!(eventList == null || eventList.isEmpty()) && this.eventId != -1 && this.taskId != -1) {
            // The stored event primary id is the value that onDoneClicked and onUndoneClicked
            // later send with each status update.
            getPrefs().setEventPrimaryId(getWeddingTeamDetailsResponse.getEventList().get(0).getId());
            getPrefs().setEventId(getWeddingTeamDetailsResponse.getEventList().get(0).getEventId());
            getPrefs().setUserType(getWeddingTeamDetailsResponse.getEventList().get(0).getUser_type());
            getPrefs().setReferCode(getWeddingTeamDetailsResponse.getEventList().get(0).getReferal_code());
            getPrefs().setWeddingTeamName(getWeddingTeamDetailsResponse.getEventList().get(0).getEvent_detail());
            TaskPresenter presenter = getTaskUpdatePresenter();
            String token = getPrefs().getAccessToken();

            // Requests tasks using this fragment's own eventId and taskId. The trailing null,
            // null, null and 1 are passed as given.
            presenter.fetchTaskList(token, this.eventId, this.taskId, null, null, null, 1);
        }
    }

    @Override
    public void onDeleteSuccess() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onBackPressed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        } else {
            throw new RuntimeException(context + " must implement OnActivityDetailInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The task is null when Factory.create was given null, which sends onViewCreated down
            // the id path.
            this.currentTask = (Task) args.getSerializable("taskDetail");

            this.taskId = args.getInt("TaskId");
            this.eventId = args.getInt("eventId");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener((v) ->{
            onNavigationClick(this,v);
        });
        if (this.currentTask != null) {
            System.out.println("notnull");
            bindTask(this.currentTask);
        } else if (this.eventId != -1 && this.taskId != -1) {

            System.out.println("value==" + this.eventId + this.taskId);
            TeamMembersPresenter presenter = getTeamMembersPresenter();
            // The access token from preferences authorises the team request, just as it does the
            // status and delete requests.
            String token = getPrefs().getAccessToken();
            presenter.loadTeamDetail(token, this.eventId);
        }
        setupClickListeners();
    }


    /**
     * Host contract. onBackPressed is called on toolbar navigation and after a delete;
     * onActionRequested carries the open_edit_task action with the current task.
     */
    public interface Listener {
        void onBackPressed();

        void onActionRequested(String actionId, Object payload);
    }

    /**
     * Shared factory that newInstance delegates to.
     */
    public static final Factory factory = new Factory(null);

    public static final class Factory {
        /**
         * The marker argument is ignored; this constructor forwards to the private no-argument
         * one.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Packs the task and both ids into the arguments that onCreate reads. putSerializable
         * requires Task to be Serializable, and the keys taskDetail, TaskId and eventId must match
         * the ones read there.
         */
        public final TaskDetailFragment create(Task taskDetail, int eventId, int taskId) {
            TaskDetailFragment fragment = new TaskDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskDetail", taskDetail);

            bundle.putInt("TaskId", taskId);
            bundle.putInt("eventId", eventId);

            fragment.setArguments(bundle);
            return fragment;
        }

        private Factory() {
        }
    }
}
