/*
 * Tests the checklist's All Tasks screen against a local backend. setUp seeds three tasks: one
 * pending with a far-off due date, one pending but already past due, and one completed. Each test
 * opens the checklist through the Checklist helpers, then reads either the status tabs or a status
 * page's rows and compares them with the backend planner's records. The paging tests add twelve
 * more tasks so that the All list spans two pages. One of them replaces the list route so that the
 * second page fails once.
 */
package com.bellavia.shaadicardmaker.ui.alltasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** All Tasks: the status tabs with their counts, each page's filter, and ticking a task done. */
@RunWith(RobolectricTestRunner.class)
public class AllTasksTest {
    private Backend backend;
    private HomeActivity home;
    /**
     * Id the planner returned for "Book the hall", kept so the ticking test can read that task's
     * stored status.
     */
    private int hall;

    @Before
    public void setUp() throws Exception {
        // The backend is started first because Checklist.home signs in through it.
        backend = Backend.start();
        home = Checklist.home(backend);
        int team = Checklist.team(home);
        hall = backend.planner.addTask(team, "Book the hall", "Venue", "2099-01-10", "Pending");
        // Stored as "Pending" but with a past due date, so it counts under Overdue and not
        // Pending; that is why both tabs show 1.
        backend.planner.addTask(team, "Order sweets", "Catering", "2000-01-10", "Pending");
        // Has no category and an empty date, and its lower-case status puts it only on the
        // Completed page.
        backend.planner.addTask(team, "Print cards", null, "", "completed");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Stopping Koin clears the global context so the next test's app start can begin it again.
        GlobalContextExtKt.stopKoin();
    }

    private List<String> tabs() {
        // The tab layout's texts alternate label and count, so index 1 is the All count and index
        // 7 is the Completed count.
        return Screens.texts(Checklist.find(home, AllTaskFragment.class).requireView().findViewById(R.id.tabLayout));
    }

    @Test
    public void tickingATaskCompletesItAndMovesTheCounts() {
        Checklist.open(home);
        assertEquals(List.of("All", "3", "Pending", "1", "Overdue", "1", "Completed", "1"), tabs());
        Fragment all = Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL);
        RecyclerView list = all.requireView().findViewById(R.id.rvTaskList);

        Checklist.row(list, "Book the hall").findViewById(R.id.checkbox).performClick();

        // Waits for the Completed count (index 7) to go from "1" to "2", the sign that the tabs
        // were refreshed after the server update.
        assertTrue(Screens.waitFor(() -> tabs().get(7).equals("2")));
        assertEquals("completed", backend.planner.tasks.get(hall).get("status"));
        // Pending drops 1 to 0 and Completed rises 1 to 2, while All stays at 3.
        assertEquals(List.of("All", "3", "Pending", "0", "Overdue", "1", "Completed", "2"), tabs());
    }

    @Test
    public void eachStatusPageListsOnlyItsTasks() {
        Checklist.open(home);
        AllTaskFragment tasks = Checklist.find(home, AllTaskFragment.class);
        assertEquals(List.of("Book the hall", "Order sweets", "Print cards"), Checklist.rows(Checklist.page(tasks, TaskStatus2.ALL)));
        // Each page fetches its own list.
        assertTrue(Screens.waitFor(() -> List.of("Book the hall").equals(Checklist.rows(Checklist.page(tasks, TaskStatus2.PENDING)))
                && List.of("Order sweets").equals(Checklist.rows(Checklist.page(tasks, TaskStatus2.OVERDUE)))
                && List.of("Print cards").equals(Checklist.rows(Checklist.page(tasks, TaskStatus2.COMPLETED)))));
    }

    private void addTwelveTasks() {
        // Runs i from 10 to 21, giving twelve pending tasks named "Task 10" to "Task 21" with the
        // day set to i.
        for (int i = 10; i < 22; i++) {
            backend.planner.addTask(Checklist.team(home), "Task " + i, null, "2099-01-" + i, "Pending");
        }
    }

    @Test
    public void longListLoadsItsNextPageAtTheEnd() {
        addTwelveTasks();
        Checklist.open(home);
        Fragment all = Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL);
        // With 15 tasks in all, the first page holds only 10 rows.
        assertEquals(10, Checklist.rows(all).size());

        // The next page brings the other 5, making 15, with "Task 21" last.
        assertTrue(Screens.waitFor(() -> Checklist.rows(all).size() == 15));
        assertEquals("Task 21", Checklist.rows(all).get(14));
    }

    @Test
    public void nextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        addTwelveTasks();
        // The original route is kept so the override below can pass every other request on to it.
        Backend.Route list = backend.route("GET", "wedding/task/list/");
        AtomicInteger failed = new AtomicInteger();
        // Because && short-circuits, the counter is consumed only by unfiltered (no status)
        // requests for page 2. Only the first of those gets the 500 error; later ones and the
        // status pages go to the real route.
        backend.on("GET", "wedding/task/list/", r -> r.get("status") == null && r.getInt("page", 1) == 2
                && failed.getAndIncrement() == 0 ? Backend.error(500, "Please try again") : list.handle(r));
        Checklist.open(home);
        Fragment all = Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL);
        assertTrue(Screens.waitFor(() -> failed.get() == 1));
        Screens.settle(500);
        // The failed page added nothing, so the list still has the first page's 10 rows.
        assertEquals(10, Checklist.rows(all).size());

        // The user scrolls the list (a phone's height) to its end again.
        RecyclerView rows = all.requireView().findViewById(R.id.rvTaskList);
        // Measuring and laying out at 1080 by 600 gives the list a real size, so the scroll below
        // can reach its end.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        rows.scrollBy(0, 10000);

        // The counter is now past 0, so this second request for page 2 succeeds and brings the
        // list to 15 rows.
        assertTrue(Screens.waitFor(() -> Checklist.rows(all).size() == 15));
        assertEquals("Task 21", Checklist.rows(all).get(14));
    }
}
