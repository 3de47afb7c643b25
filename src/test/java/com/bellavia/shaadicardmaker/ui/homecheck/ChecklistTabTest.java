/*
 * Covers the Checklist tab's handling of the user's name against the backend's per-token names.
 * With no name anywhere, a UserNameBottomSheet asks for one, rejects an empty submit without
 * calling the server, and posts a trimmed name that ends up both on the server and in prefs as the
 * admin name. Checklist.home presets a name on the server, which the tab copies to prefs without
 * asking, and a name already in prefs is sent to the server instead. Each path is checked by
 * polling, because the sheet and the name update arrive after the tab opens.
 */
package com.bellavia.shaadicardmaker.ui.homecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bellavia.shaadicardmaker.Checklist;
import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.username.sheet.UserNameBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The Checklist tab: its two pages, and the user's name asked for when neither server nor phone has it. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTabTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void checklistAsksForTheNameAndSavesIt() {
        HomeActivity home = HomeSession.open(backend);
        Checklist.open(home);
        HomeCheckListFragment checklist = Checklist.find(home, HomeCheckListFragment.class);
        // Both page titles must be in the fragment's text before the sheet is looked for.
        assertTrue(Screens.texts(checklist.requireView()).containsAll(java.util.List.of("All Tasks", "Category Wise")));
        // The sheet is shown asynchronously, so its presence is polled.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, UserNameBottomSheet.class) != null));
        UserNameBottomSheet sheet = Checklist.find(home, UserNameBottomSheet.class);

        // Submitting with the field empty must set the field's error and send nothing.
        sheet.requireView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter your name", ((EditText) sheet.requireView().findViewById(R.id.etBrideName)).getError().toString());
        assertFalse(backend.calls.contains("POST user/name/update/"));

        ((EditText) sheet.requireView().findViewById(R.id.etBrideName)).setText("Asha ");
        // The trailing space in "Asha " checks that the name is trimmed before saving, since both
        // the server and prefs must hold "Asha".
        sheet.requireView().findViewById(R.id.btnSubmit).performClick();
        // The sheet closing is the signal that the update finished.
        assertTrue(Screens.waitFor(() -> Checklist.find(home, UserNameBottomSheet.class) == null));
        assertEquals("Asha", backend.planner.userNames.get(Checklist.prefs(home).getAccessToken()));
        assertEquals("Asha", Checklist.prefs(home).getAdminName());
    }

    @Test
    public void nameOnTheServerIsKeptWithoutAsking() {
        HomeActivity home = Checklist.home(backend);
        Checklist.open(home);
        // Polling the prefs value shows that the server's name was fetched and stored locally.
        assertTrue(Screens.waitFor(() -> "Asha".equals(Checklist.prefs(home).getAdminName())));
        assertNull(Checklist.find(home, UserNameBottomSheet.class));
        // The same name must also fill getName, not only getAdminName.
        assertEquals("Asha", Checklist.prefs(home).getName());
    }

    @Test
    public void nameKeptOnThePhoneIsSentToTheServer() {
        HomeActivity home = HomeSession.open(backend);
        // The name is put in prefs before the tab opens, so the tab finds it locally and must post
        // it rather than ask for it.
        Checklist.prefs(home).setAdminName("Meera");
        Checklist.open(home);
        assertTrue(Screens.waitFor(() -> "Meera".equals(backend.planner.userNames.get(Checklist.prefs(home).getAccessToken()))));
        assertNull(Checklist.find(home, UserNameBottomSheet.class));
    }
}
