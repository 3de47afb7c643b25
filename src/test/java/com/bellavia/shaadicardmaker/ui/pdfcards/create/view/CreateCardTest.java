/*
 * Tests the PDF card form, opened from Home's first template through Cards.openForm, against a
 * stub backend on a tall screen. fill types both families and the venue, picks the groom's side,
 * and sets the first function's name, date and time. Each test then changes one thing. A stored
 * mobile number lets preview send the card; without it the login sheet opens and nothing is
 * posted. The draft is checked by fetching the page its WebView loaded from the backend.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.LoginBottomSheetFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Creating a card: the form as the preview opens it, its checks, and the draft it makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CreateCardTest {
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

    /** Fills the couple, the groom's side and one function, as a user types them. */
    static void fill(CreateFragment form) {
        Cards.type(form, R.id.et_bride_first_name, "Asha");
        Cards.type(form, R.id.et_brides_fathers_name, "Vikram");
        Cards.type(form, R.id.et_brides_mothers_name, "Meera");
        Cards.type(form, R.id.et_groom_first_name, "Rohan");
        Cards.type(form, R.id.et_groom_fathers_name, "Anil");
        Cards.type(form, R.id.et_grooms_mothers_name, "Sunita");
        Cards.type(form, R.id.et_main_venue, "Lotus Hall");
        form.requireView().findViewById(R.id.grooms_side_radio_button).performClick();
        // Child 0 is the function row the form starts with, so at least one row exists before any
        // is added.
        View row = ((RecyclerView) form.requireView().findViewById(R.id.rv_function_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.fun_name)).setText("Sangeet");
        Cards.pickDateAndTime(row);
    }

    @Test
    public void theFilledFormBecomesADraftWithWhatWasEntered() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // With a phone number stored, preview posts the card instead of asking for login, as the
        // no-phone test shows.
        new PreferenceStore(home).setMobile("9876543210");
        CreateFragment form = Cards.openForm(home, 0);
        fill(form);
        form.requireView().findViewById(R.id.btn_preview).performClick();

        DraftCardDetailsFragment draft = Cards.shown(home, DraftCardDetailsFragment.class);
        Screens.settle(500);
        // Fetches the WebView's last URL from the stub, so the page text reflects the fields the
        // backend stored.
        String page = Cards.loaded(draft.requireView().findViewById(R.id.webView));
        assertTrue(page, page.contains("first_name=Asha") && page.contains("first_name=Rohan"));
        // pickDateAndTime sets 2030, month 1, day 14 and 18:30. Picker months count from 0, so
        // month 1 is February, giving 14-02-2030; 18:30 shows in 12-hour form as 06:30 PM.
        assertTrue(page, page.contains("name=Sangeet, date=14-02-2030, time=06:30 PM"));
        assertTrue(page, page.contains("main_venue=Lotus Hall"));
        assertTrue(backend.calls.contains("POST card/create/"));
    }

    @Test
    public void anEmptyBrideNameShowsItsErrorAndSendsNothing() {
        HomeActivity home = HomeSession.open(backend);
        new PreferenceStore(home).setMobile("9876543210");
        CreateFragment form = Cards.openForm(home, 0);
        fill(form);
        // The bride's name is cleared after fill, so it is the only empty field.
        Cards.type(form, R.id.et_bride_first_name, "");
        form.requireView().findViewById(R.id.btn_preview).performClick();
        Screens.settle(500);

        assertEquals("Bride's Name can not be empty",
                String.valueOf(((EditText) form.requireView().findViewById(R.id.et_bride_first_name)).getError()));
        assertFalse(backend.calls.contains("POST card/create/"));
    }

    @Test
    public void addingMoreFunctionsThanTheTemplateTakesShowsItsLimit() {
        HomeActivity home = HomeSession.open(backend);
        CreateFragment form = Cards.openForm(home, 0);
        View add = form.requireView().findViewById(R.id.tv_add_more_functions);
        // The form already has one row, so five taps would make six. The count holding at 5 shows
        // the cap.
        for (int i = 0; i < 5; i++) {
            add.performClick();
        }
        Screens.settle(300);
        assertEquals(5, ((RecyclerView) form.requireView().findViewById(R.id.rv_function_list)).getAdapter().getItemCount());
        // The limit is reported in a dialog; its decor view's texts must name the maximum.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Up to 5 functions"));
    }

    @Test
    public void withNoPhoneOrEmailStoredTheLoginSheetAsksBeforeSending() {
        HomeActivity home = HomeSession.open(backend);
        CreateFragment form = Cards.openForm(home, 0);
        fill(form);
        form.requireView().findViewById(R.id.btn_preview).performClick();
        Screens.settle(500);

        // The login sheet is looked up in the form's child fragment manager, tagged with its class
        // name.
        assertTrue(form.getChildFragmentManager().findFragmentByTag(LoginBottomSheetFragment.class.getName()) != null);
        assertFalse(backend.calls.contains("POST card/create/"));
    }

    @Test
    public void aNoonTimeIsStoredAsTwelvePm() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        new PreferenceStore(home).setMobile("9876543210");
        CreateFragment form = Cards.openForm(home, 0);
        fill(form);
        View row = ((RecyclerView) form.requireView().findViewById(R.id.rv_function_list)).getChildAt(0);
        row.findViewById(R.id.fun_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 12:30 sits where AM turns to PM: hour 12 must show as 12 PM, not 12 AM or 00.
        time.updateTime(12, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(200);
        assertEquals("12:30 PM", ((EditText) row.findViewById(R.id.fun_time)).getText().toString());
    }
}
