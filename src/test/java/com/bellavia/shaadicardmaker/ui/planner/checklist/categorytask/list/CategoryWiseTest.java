/*
 * Covers the checklist's Category Wise screen against a stub planner backend. Setup seeds three
 * tasks in two categories for the user's team, opens the Checklist tab and waits for the category
 * list. Tests then open one category's task list through the row helpers, and act on it by
 * toggling a task, renaming, deleting or adding. Results are checked both on screen and in
 * backend.planner's maps. A fresh Backend per test is stopped, with Koin, afterwards.
 */
package com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.ui.addtask.AddTaskFragment;
import com.bellavia.shaadicardmaker.ui.addtask.MapSpinner;
import com.bellavia.shaadicardmaker.ui.categorytask.CategoryTaskListFragment;
import com.bellavia.shaadicardmaker.ui.categorytask.editcategory.EditCategoryBottomSheet;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Category Wise: categories with counts, one category's tasks, rename, delete, add a task there, add a category. */
@RunWith(RobolectricTestRunner.class)
public class CategoryWiseTest {
    private Backend backend;
    private HomeActivity home;
    /**
     * The user's team id, which the seeded tasks are attached to.
     */
    private int team;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = Checklist.home(backend);
        team = Checklist.team(home);
        // Venue gets one pending task and one completed task, and Catering gets one pending task.
        // Every count asserted below follows from these.
        backend.planner.addTask(team, "Book the hall", "Venue", "2099-01-10", "Pending");
        backend.planner.addTask(team, "Visit lawns", "Venue", "2099-02-01", "completed");
        backend.planner.addTask(team, "Taste menus", "Catering", "2099-02-01", "Pending");
        Checklist.open(home);
        // Each test starts only after the category list has loaded and shows Venue.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, CategoryWiseFragment.class) != null
                && Screens.texts(categories()).contains("Venue")));
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private View categories() {
        // The fragment is looked up on each call, so a replaced instance is still found.
        return Checklist.find(home, CategoryWiseFragment.class).requireView().findViewById(R.id.rvCategoryList);
    }

    private CategoryTaskListFragment open(String category) {
        Checklist.row((RecyclerView) categories(), category).performClick();
        // The task list loads asynchronously, so it is polled before the fragment is returned.
        assertTrue(Screens.waitFor(() -> Checklist.loaded(Checklist.find(home, CategoryTaskListFragment.class))));
        return Checklist.find(home, CategoryTaskListFragment.class);
    }

    private String title(CategoryTaskListFragment tasks) {
        return String.valueOf(((Toolbar) tasks.requireView().findViewById(R.id.toolbar)).getTitle());
    }

    private boolean hasCategory(String name) {
        // Checks the stub's category records by their "name" value.
        return backend.planner.categories.values().stream().anyMatch(c -> c.get("name").equals(name));
    }

    @Test
    public void categoryListsItsTasksWithCounts() {
        List<String> rows = Screens.texts(categories());
        // A category's count text follows its name in the texts order. "1 / 2 Completed" means one
        // of Venue's two tasks is completed.
        assertEquals("1 / 2 Completed", rows.get(rows.indexOf("Venue") + 1));

        CategoryTaskListFragment venue = open("Venue");

        assertEquals("Venue", title(venue));
        assertEquals(List.of("Book the hall", "Visit lawns"), Checklist.rows(Checklist.page(venue, TaskStatus2.ALL)));
        // The Completed page loads separately, so its rows are polled.
        assertTrue(Screens.waitFor(() -> List.of("Visit lawns").equals(Checklist.rows(Checklist.page(venue, TaskStatus2.COMPLETED)))));
        View tabs = venue.requireView().findViewById(R.id.tabLayout);
        // The tab texts alternate a label with its count.
        assertEquals(List.of("All", "2", "Pending", "1", "Overdue", "0", "Completed", "1"), Screens.texts(tabs));

        RecyclerView all = Checklist.page(venue, TaskStatus2.ALL).requireView().findViewById(R.id.rvTaskList);
        // Checking the pending task completes it, which moves Pending from 1 to 0 and Completed
        // from 1 to 2. Index 7 is the Completed count.
        Checklist.row(all, "Book the hall").findViewById(R.id.checkbox).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(tabs).get(7).equals("2")));
        assertEquals(List.of("All", "2", "Pending", "0", "Overdue", "0", "Completed", "2"), Screens.texts(tabs));
    }

    /** Opens the category's rename sheet, types the name and taps Save; the sheet is handed back. */
    private EditCategoryBottomSheet rename(CategoryTaskListFragment category, String name) {
        category.requireView().findViewById(R.id.imageViewEdit).performClick();
        Screens.settle(300);
        EditCategoryBottomSheet sheet = Checklist.find(home, EditCategoryBottomSheet.class);
        ((EditText) sheet.requireView().findViewById(R.id.etCategoryName)).setText(name);
        sheet.requireView().findViewById(R.id.btnSave).performClick();
        return sheet;
    }

    @Test
    public void renamedCategoryShowsItsNewName() {
        // Catering, not the team's first category: the title is the renamed one's.
        CategoryTaskListFragment catering = open("Catering");
        rename(catering, "Buffet");

        // The sheet closes once the rename succeeds.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, EditCategoryBottomSheet.class) == null));
        assertEquals("Buffet", title(catering));
        assertTrue(hasCategory("Buffet"));
        assertFalse(hasCategory("Catering"));
    }

    @Test
    public void renameThatFailsAfterTheSheetWasCancelledChangesNothing() throws Exception {
        // The latch holds the stub's update response until the sheet has been cancelled, so the
        // failure arrives after the sheet is gone.
        CountDownLatch cancelled = new CountDownLatch(1);
        backend.on("POST", "wedding/task/category/update/", r -> {
            // The handler waits at most 10 seconds, then answers with a 500 error.
            cancelled.await(10, TimeUnit.SECONDS);
            return Backend.error(500, "Could not rename");
        });
        CategoryTaskListFragment catering = open("Catering");
        rename(catering, "Buffet").requireView().findViewById(R.id.cancel).performClick();
        assertTrue(Screens.waitFor(() -> Checklist.find(home, EditCategoryBottomSheet.class) == null));

        // Releasing the latch lets the error response through. The settle gives the app time to
        // handle it before the old name is checked.
        cancelled.countDown();
        Screens.settle(1000);
        assertEquals("Catering", title(catering));
        assertTrue(hasCategory("Catering"));
    }

    @Test
    public void deletedCategoryLeavesWithItsTasks() {
        open("Venue").requireView().findViewById(R.id.imageViewDelete).performClick();
        Checklist.confirm();

        assertTrue(Screens.waitFor(() -> !hasCategory("Venue")));
        // Of the three seeded tasks, only Catering's remains, because Venue's two tasks go with
        // the category.
        assertEquals(1, backend.planner.tasks.size());
        assertTrue(Screens.waitFor(() -> Checklist.find(home, CategoryTaskListFragment.class) == null));
        // Settling lets the category list refresh before Venue's absence is checked.
        Screens.settle(1000);
        assertFalse(Screens.texts(categories()).contains("Venue"));
    }

    @Test
    public void taskAddedInACategoryBelongsToIt() {
        open("Venue").requireView().findViewById(R.id.btnAddNewTask).performClick();
        // The form picks the category once its categories have arrived; the team arrives beside them.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, AddTaskFragment.class) != null));
        AddTaskFragment add = Checklist.find(home, AddTaskFragment.class);
        // The form is ready only when the category field reads Venue and the responsible-person
        // spinner has its adapter.
        assertTrue(Screens.waitFor(() -> "Venue".equals(Checklist.text(add.requireView(), R.id.etCategoryName))
                && ((MapSpinner) add.requireView().findViewById(R.id.tilResponsiblePerson)).getAdapter() != null));
        ((EditText) add.requireView().findViewById(R.id.etTaskTitle)).setText("Pay the deposit");
        add.requireView().findViewById(R.id.btnSave).performClick();

        // The three seeded tasks plus the new one make four.
        assertTrue(Screens.waitFor(() -> backend.planner.tasks.size() == 4));
        // reduce((a, b) -> b) keeps the last task in the map's iteration order, which is taken to
        // be the newly added one.
        Map<String, Object> task = backend.planner.tasks.values().stream().reduce((a, b) -> b).get();
        assertEquals("Pay the deposit", task.get("title"));
        assertEquals("Venue", task.get("category_name"));
    }

    @Test
    public void addedCategoryIsListed() {
        Checklist.find(home, CategoryWiseFragment.class).requireView().findViewById(R.id.btnAddNewCategory).performClick();
        Screens.settle(300);
        CategoryAddDialog dialog = Checklist.find(home, CategoryAddDialog.class);
        // A save with the name still empty must not produce an update call.
        dialog.requireView().findViewById(R.id.btnSave).performClick();
        assertFalse(backend.calls.contains("POST wedding/task/category/update/"));
        ((EditText) dialog.requireView().findViewById(R.id.etCategoryName)).setText("Mehendi");
        dialog.requireView().findViewById(R.id.btnSave).performClick();

        assertTrue(Screens.waitFor(() -> Screens.texts(categories()).contains("Mehendi")));
        // The dialog is gone once the category has been added.
        assertNull(Checklist.find(home, CategoryAddDialog.class));
    }
}
