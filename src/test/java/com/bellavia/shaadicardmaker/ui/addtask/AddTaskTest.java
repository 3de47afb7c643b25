/*
 * Exercises the add-task form reached from All Tasks, against the backend's planner. setUp opens
 * Home through Checklist, adds a second team member, opens the checklist and taps Add New Task. It
 * then waits until the form has loaded both its categories and its person list. Helpers fill text
 * fields, choose a category through the category bottom sheet, and choose a person by calling the
 * spinner's click listener. The tests check the saved backend record, the row on the ALL page, the
 * detail screen, the save-and-add-more reset, the empty-title error, and a category added from the
 * picker.
 */
package com.bellavia.shaadicardmaker.ui.addtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.enums.task.TaskStatus2;
import com.bellavia.shaadicardmaker.ui.alltasks.AllTaskFragment;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pagination.TaskDetailFragment;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Add a task from All Tasks: title, category, responsible person, due date, detail; Save and Save-and-add-more. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {
    private Backend backend;
    private HomeActivity home;
    private AddTaskFragment add;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = Checklist.home(backend);
        // The member is added before the form opens, so the person list the form loads includes
        // that member.
        backend.planner.addMember(Checklist.team(home), "tok-ravi", "Ravi", "member");
        Checklist.open(home);
        Checklist.find(home, AllTaskFragment.class).requireView().findViewById(R.id.btnAddNewTask).performClick();
        assertTrue(Screens.waitFor(() -> Checklist.find(home, AddTaskFragment.class) != null));
        add = Checklist.find(home, AddTaskFragment.class);
        // The form's categories and team have arrived.
        assertTrue(Screens.waitFor(() -> !((List<?>) ReflectionHelpers.getField(add, "categoryList")).isEmpty()
                && ((MapSpinner) add.requireView().findViewById(R.id.tilResponsiblePerson)).getAdapter() != null));
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private void type(int id, String text) {
        ((EditText) add.requireView().findViewById(id)).setText(text);
    }

    private void pickCategory(String name) {
        add.requireView().findViewById(R.id.etCategoryName).performClick();
        Screens.settle(300);
        // The sheet opened by the category field is found through Checklist. The row whose text
        // matches the name is chosen through its radio button.
        RecyclerView list = Checklist.find(home, CategoryListBottomSheet.class).requireView().findViewById(R.id.listRecyclerView);
        Checklist.row(list, name).findViewById(R.id.radioButton).performClick();
        Screens.settle(300);
    }

    private void pickPerson(String name) {
        MapSpinner person = add.requireView().findViewById(R.id.tilResponsiblePerson);
        int row = 0;
        // The chosen row is the first adapter position whose item equals the name.
        while (!name.equals(person.getAdapter().getItem(row))) {
            row++;
        }
        // The listener is called directly with null views and the row as both position and id, as
        // a tap on that row would report them.
        person.getOnItemClickListener().onItemClick(null, null, row, row);
    }

    @Test
    public void savedTaskKeepsItsFieldsAndIsListed() {
        type(R.id.etTaskTitle, "Book the band");
        pickCategory("Catering");
        pickPerson("Ravi");
        type(R.id.etDueDate, "2099-03-01");
        type(R.id.etFeedback, "Ask for a quote");
        add.requireView().findViewById(R.id.btnSave).performClick();

        assertTrue(Screens.waitFor(() -> Checklist.find(home, AddTaskFragment.class) == null));
        // Takes the first task stored by the backend, which is the one this save sent.
        Map<String, Object> task = backend.planner.tasks.values().iterator().next();
        assertEquals(List.of("Book the band", "Catering", "Ravi", "2099-03-01", "Ask for a quote"), List.of(task.get("title"),
                task.get("category_name"), task.get("responsible_person"), task.get("due_date"), task.get("detail")));
        assertTrue(Screens.waitFor(() -> List.of("Book the band").equals(Checklist.rows(Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL)))));
    }

    @Test
    public void taskAssignedToSelfOpens() {
        type(R.id.etTaskTitle, "Book the band");
        // The current user appears in the person list with an admin suffix, so picking that entry
        // assigns the task to the creator.
        pickPerson("Asha (Admin)");
        type(R.id.etDueDate, "2099-03-01");
        add.requireView().findViewById(R.id.btnSave).performClick();
        assertTrue(Screens.waitFor(() -> Checklist.find(home, AddTaskFragment.class) == null
                && List.of("Book the band").equals(Checklist.rows(Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL)))));

        RecyclerView list = Checklist.page(Checklist.find(home, AllTaskFragment.class), TaskStatus2.ALL).requireView().findViewById(R.id.rvTaskList);
        Checklist.row(list, "Book the band").findViewById(R.id.taskContainer).performClick();
        assertTrue(Screens.waitFor(() -> Checklist.find(home, TaskDetailFragment.class) != null));
        View detail = Checklist.find(home, TaskDetailFragment.class).requireView();
        assertEquals("Asha (Admin)", Checklist.text(detail, R.id.textViewResponsiblePersonName));
        // The assigned-by line holds the creator's first name, a date, and a 12-hour time such as
        // 09:30 PM.
        assertTrue(Checklist.text(detail, R.id.textViewAssignedBy).matches("Added by Asha on .+ at \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void saveAndAddMoreKeepsTheFormOpenAndEmpty() {
        type(R.id.etTaskTitle, "Book the band");
        add.requireView().findViewById(R.id.btnSaveAddMore).performClick();

        // The stored task count shows the request went out. The emptied title and the
        // still-visible form show that the form reset instead of closing.
        assertTrue(Screens.waitFor(() -> backend.planner.tasks.size() == 1));
        assertTrue(Screens.waitFor(() -> Checklist.text(add.requireView(), R.id.etTaskTitle).isEmpty()));
        assertTrue(add.isVisible());
    }

    @Test
    public void emptyTitleShowsItsErrorAndSendsNothing() {
        // Save is clicked with the title never set. It must set the title layout's error and send
        // no add-task request, which the backend's call log confirms.
        add.requireView().findViewById(R.id.btnSave).performClick();
        Screens.settle(300);
        assertEquals("Please enter a task title", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) add.requireView().findViewById(R.id.tilTaskTitle)).getError()));
        assertFalse(backend.calls.contains("POST wedding/task/add/"));
    }

    @Test
    public void categoryAddedFromThePickerIsSelected() {
        add.requireView().findViewById(R.id.etCategoryName).performClick();
        Screens.settle(300);
        // Add New Category in the sheet opens CategoryAddDialog. Saving a name there must close
        // the sheet and put the name into the form's category field.
        Checklist.find(home, CategoryListBottomSheet.class).requireView().findViewById(R.id.btnAddNewCategory).performClick();
        Screens.settle(300);
        CategoryAddDialog dialog = Checklist.find(home, CategoryAddDialog.class);
        ((EditText) dialog.requireView().findViewById(R.id.etCategoryName)).setText("Mehendi");
        dialog.requireView().findViewById(R.id.btnSave).performClick();

        assertTrue(Screens.waitFor(() -> "Mehendi".equals(Checklist.text(add.requireView(), R.id.etCategoryName))));
        assertNull(Checklist.find(home, CategoryListBottomSheet.class));
    }
}
