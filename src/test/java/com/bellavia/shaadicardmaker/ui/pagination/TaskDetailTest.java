/*
 * Tests a checklist task's detail screen. setUp signs into the checklist, adds one pending task on
 * the backend, opens the ALL page and taps the task's row, then waits for TaskDetailFragment. Each
 * test presses a control there and waits for the backend's stored task to change: its status, its
 * title through the edit form, or its removal. One test replaces the status route to capture
 * exactly what the app sends.
 */
package com.bellavia.shaadicardmaker.ui.pagination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment;
import com.bellavia.shaadicardmaker.ui.editTask.EditTaskFragment;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** A task's detail, opened from its row: done / undone, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
    /**
     * The backend keeps the task data the tests read back, so its state is the ground truth, not
     * the screen.
     */
    private Backend backend;
    private HomeActivity home;
    /**
     * The backend id of the one task that setUp adds; used as a key into planner.tasks.
     */
    private int task;
    /**
     * Opened once in setUp; the edit test checks that this same instance shows the new title after
     * the form closes.
     */
    private TaskDetailFragment detail;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = Checklist.home(backend);
        // Shown as "01 Apr 2099", which as text sorts before almost any day's "dd MMM yyyy".
        task = backend.planner.addTask(Checklist.team(home), "Book the hall", "Venue", "2099-04-01", "Pending");
        Checklist.open(home);
        // The ALL page lists the task whatever its status, so the row is found before any status
        // change.
        RecyclerView list = Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL).requireView().findViewById(R.id.rvTaskList);
        Checklist.row(list, "Book the hall").findViewById(R.id.taskContainer).performClick();
        // Waits for the screen and then looks it up again, since the wait's lambda cannot assign
        // to the field.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, TaskDetailFragment.class) != null));
        detail = Checklist.find(home, TaskDetailFragment.class);
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private Object status() {
        // The task's stored fields as the backend holds them; Pending and completed are compared
        // with their exact case.
        return backend.planner.tasks.get(task).get("status");
    }

    @Test
    public void doneAndUndoneChangeTheStatus() {
        assertEquals("Book the hall", Checklist.text(detail.requireView(), R.id.textViewTaskHeading));
        detail.requireView().findViewById(R.id.textViewDone).performClick();
        // Tapping the "done" text sends the completed status.
        assertTrue(Screens.waitFor(() -> "completed".equals(status())));

        // The done icon on a completed task undoes it, taking the status back to Pending.
        detail.requireView().findViewById(R.id.imageViewDone).performClick();
        assertTrue(Screens.waitFor(() -> "Pending".equals(status())));
    }

    @Test
    public void undoneTaskDueLaterIsSentAsPending() {
        detail.requireView().findViewById(R.id.textViewDone).performClick();
        assertTrue(Screens.waitFor(() -> "completed".equals(status())));
        // The stand-in stores any undone status as "Pending", so the status sent is captured.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Replaces the status route so it records the status field and answers 500. The stored
        // status stays "completed", so only the captured value shows what the app sent.
        backend.on("POST", "wedding/task/status/update/", r -> {
            sent.add(r.get("status"));
            return Backend.error(500, "held");
        });
        detail.requireView().findViewById(R.id.imageViewDone).performClick();
        assertTrue(Screens.waitFor(() -> !sent.isEmpty()));
        // The task is due in the future, and an undone task due later must be sent as Pending.
        assertEquals("Pending", sent.get(0));
    }

    @Test
    public void editedTaskShowsItsChange() {
        detail.requireView().findViewById(R.id.imageViewEdit).performClick();
        // The form is filled once its categories and the team have arrived.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, EditTaskFragment.class) != null
                && "Book the hall".equals(Checklist.text(Checklist.find(home, EditTaskFragment.class).requireView(), R.id.etTaskTitle))));
        EditTaskFragment edit = Checklist.find(home, EditTaskFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.etTaskTitle)).setText("Book the garden");
        // Only the title is changed; the category must survive the save unchanged, which the last
        // assert checks.
        edit.requireView().findViewById(R.id.btnSave).performClick();

        // Three waits in order: the backend saved the new title, the form closed, and the detail
        // screen under it shows the new heading.
        assertTrue(Screens.waitFor(() -> "Book the garden".equals(backend.planner.tasks.get(task).get("title"))));
        assertTrue(Screens.waitFor(() -> Checklist.find(home, EditTaskFragment.class) == null));
        assertEquals("Book the garden", Checklist.text(detail.requireView(), R.id.textViewTaskHeading));
        assertEquals("Venue", backend.planner.tasks.get(task).get("category_name"));
    }

    @Test
    public void deletedTaskLeavesTheLists() {
        detail.requireView().findViewById(R.id.imageViewDelete).performClick();
        // The delete icon asks for confirmation first; Checklist.confirm presses the dialog's
        // positive button.
        Checklist.confirm();

        assertTrue(Screens.waitFor(() -> backend.planner.tasks.isEmpty()));
        assertTrue(Screens.waitFor(() -> Checklist.find(home, TaskDetailFragment.class) == null));
        // The task list reloads after the detail screen closes, so it gets time to settle before
        // the rows are read.
        Screens.settle(1500);
        // An empty row list shows that the deleted task left the ALL page.
        assertEquals(List.of(), Checklist.rows(Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL)));
    }
}
