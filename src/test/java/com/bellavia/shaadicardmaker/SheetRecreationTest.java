/*
 * Checks that each listed dialog or bottom sheet is gone from the fragment manager after its host
 * activity is re-created, and that the app does not crash. Each test builds sheets with do-nothing
 * listener proxies and shows each one on a bare AppCompatActivity. It then lets the looper run,
 * recreates that activity through Screens.recreate, and asserts that the "sheet" tag is absent. A
 * backend from Backend.start supplies the base URL and the matrimony session, and tearDown stops
 * both the backend and Koin, so each test starts fresh.
 */
package com.bellavia.shaadicardmaker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.addtask.CategoryListBottomSheet;
import com.bellavia.shaadicardmaker.ui.categorytask.editcategory.EditCategoryBottomSheet;
import com.bellavia.shaadicardmaker.ui.joinwedding.team.JoinWeddingTeamBottomSheet;
import com.bellavia.shaadicardmaker.ui.planner.checklist.categorytask.add.CategoryAddDialog;
import com.bellavia.shaadicardmaker.ui.username.sheet.UserNameBottomSheet;
import com.bellavia.shaadicardmaker.ui.weddingteam.sheet.CreateWeddingTeamSheet;
import com.bellavia.shaadicardmaker.ui.weddingteam.switchteam.SwitchWeddingTeamBottomSheet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.addname.AddNameBottomSheet;
import lib.wednicely.matrimony.basicdetail.CustomDialogFragment;
import lib.wednicely.matrimony.basicdetail.MultiSelectBottomSheet;
import lib.wednicely.matrimony.dialogs.CancellationBottomSheet;
import lib.wednicely.matrimony.dialogs.PanVerificationSheet;
import lib.wednicely.matrimony.permission.PermissionBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/**
 * A sheet that is open when the screen rotates (or the process is restored) is re-created by the
 * system without its caller's listener: it must close instead of crashing the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetRecreationTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The base URL is saved before any sheet is built, so app code run by the sheets reads
        // this backend's address.
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setBaseUrl(backend.url());
        MatrimonySession.use(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Koin's global context is process-wide. Stopping it here means the next test's
        // application start does not find a context that is still running.
        GlobalContextExtKt.stopKoin();
    }

    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type) {
        // Builds an instance of any interface whose methods all return null, except hashCode,
        // which returns 0, and equals, which tests identity. Fragments can then hold it in maps or
        // compare it. A method with a primitive return type other than these two would throw on
        // the null return.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? proxy == args[0] : null);
    }

    /** Shows the sheet as its caller does, rotates the screen, and checks that the re-created sheet closed. */
    private void rotateWith(DialogFragment sheet) {
        // Only the host's fragment manager is used, so a plain AppCompatActivity is enough.
        // setup() takes it to the resumed state.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // show() commits the transaction asynchronously, so the looper must run before the sheet
        // can be found by its tag.
        Screens.settle(300);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("sheet"));

        // The recreated activity restores its fragments from saved state. A null lookup by tag
        // therefore means the restored sheet did not stay open.
        AppCompatActivity rotated = Screens.recreate(host);
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("sheet"));
    }

    @Test
    public void taskCategoryPicker() {
        // Each rotateWith call builds its own host, so two sheets checked in one test do not
        // affect each other.
        rotateWith(new CategoryListBottomSheet(listener(CategoryListBottomSheet.CategoryListListener.class), new ArrayList<>(), 0));
        rotateWith(new CategoryAddDialog(listener(CategoryAddDialog.CategoryAddDialogListener.class)));
    }

    @Test
    public void userNameSheet() {
        rotateWith(new UserNameBottomSheet("checklist", listener(UserNameBottomSheet.UserNameListener.class)));
    }

    @Test
    public void categoryRenameSheet() {
        rotateWith(new EditCategoryBottomSheet(listener(EditCategoryBottomSheet.EditCategoryListener.class), 1, "custom", "Venue"));
    }

    @Test
    public void weddingTeamSheets() {
        rotateWith(new CreateWeddingTeamSheet(listener(CreateWeddingTeamSheet.CreateWeddingTeamListener.class), "add new"));
        rotateWith(new SwitchWeddingTeamBottomSheet(listener(SwitchWeddingTeamBottomSheet.SwitchWeddingTeamListener.class)));
        rotateWith(new JoinWeddingTeamBottomSheet(listener(JoinWeddingTeamBottomSheet.JoinWeddingTeamInterface.class)));
    }

    @Test
    public void matrimonyPickers() {
        rotateWith(new CustomDialogFragment(listener(CustomDialogFragment.CustomDialogListener.class), ""));
        rotateWith(new MultiSelectBottomSheet(listener(MultiSelectBottomSheet.MultiSelectionInterface.class), new ArrayList<>(), new ArrayList<>(), "Hobbies", ""));
        rotateWith(new PermissionBottomSheet("Allow storage access in Settings"));
        rotateWith(new AddNameBottomSheet("About me", "Add about me", "", false, listener(AddNameBottomSheet.OnSaveListener.class)));
    }

    @Test
    public void panVerificationSheet() {
        // This sheet also takes a Context when it is constructed. The application context is used
        // because the host activity does not exist until rotateWith builds it.
        rotateWith(new PanVerificationSheet(ApplicationProvider.getApplicationContext(), "Asha Verma", "ABCPE1234F",
                listener(PanVerificationSheet.VerificationListener.class)));
    }

    @Test
    public void cancellationReasonsSheet() {
        // This sheet also needs a View and a Context. A detached View on the application context
        // supplies both.
        rotateWith(new CancellationBottomSheet(new ArrayList<>(List.of("Not interested")), "cancel",
                new View(ApplicationProvider.getApplicationContext()), ApplicationProvider.getApplicationContext(),
                listener(CancellationBottomSheet.CancellationListener.class)));
    }
}
