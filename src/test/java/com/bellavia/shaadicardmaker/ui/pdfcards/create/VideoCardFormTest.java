/*
 * Helpers and tests for the video card form reached from Home's VIDEO tab, against a stub backend.
 * openForm taps a template and its "get this card", then waits for the form's suggestion request
 * before handing back the form's view. createDraft fills both families' names and one function and
 * accepts the date and time pickers as they open. It sends through the toolbar's done action and
 * returns the draft screen once it shows its waiting status. home is a one-element array so the
 * activity opened inside can be handed back to the caller.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.view.CreateFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails.VideoTemplateDetailsListFragment;
import com.bellavia.shaadicardmaker.ui.videocards.videotemplatelist.VideoTemplateListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Create and edit a video card: the VIDEO form posts the card and the host opens its video draft. */
@RunWith(RobolectricTestRunner.class)
public class VideoCardFormTest {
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

    /** From Home's VIDEO tab: the first template's "get this card", the form filled in and sent; returns the draft screen. */
    public static VideoDraftCardDetailsFragment createDraft(Backend backend, HomeActivity[] home) {
        return createDraft(backend, home, 0);
    }

    /** The same from the template in the given row. */
    public static VideoDraftCardDetailsFragment createDraft(Backend backend, HomeActivity[] home, int row) {
        // The row picks which template of the VIDEO list is used; 0 is the first.
        View form = openForm(backend, home, row);
        int[] fields = {R.id.et_bride_first_name, R.id.et_brides_fathers_name, R.id.et_brides_mothers_name,
            R.id.et_groom_first_name, R.id.et_groom_fathers_name, R.id.et_grooms_mothers_name};
        String[] names = {"Asha", "Mohan", "Lata", "Ravi", "Suresh", "Meena"};
        // Fields and names are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(names[i]);
        }
        View function = VideoScreens.rows(form.findViewById(R.id.rv_function_list), 1).getChildAt(0);
        ((EditText) function.findViewById(R.id.fun_name)).setText("Wedding");
        function.findViewById(R.id.fun_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the picked value reach the row before the time field is tapped.
        Screens.settle(100);
        function.findViewById(R.id.fun_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        send(form);
        VideoDraftCardDetailsFragment draft = VideoScreens.shown(home[0], VideoDraftCardDetailsFragment.class);
        // The waiting status shows the draft opened for the new card before its video is ready.
        assertTrue(Screens.waitFor(() -> draft.requireView().findViewById(R.id.llWaitingStatus).getVisibility() == View.VISIBLE));
        return draft;
    }

    static View openForm(Backend backend, HomeActivity[] home, int row) {
        RecyclerView rows = VideoTemplateListTest.openVideoTab(backend, home);
        rows.getChildAt(row).findViewById(R.id.template_image).performClick();
        VideoScreens.shown(home[0], VideoTemplateDetailsListFragment.class).requireView().findViewById(R.id.get_this_card).performClick();
        View form = VideoScreens.shown(home[0], CreateFragment.class).requireView();
        // Waiting for the suggestion call and then settling means the form has finished handling
        // that answer before the test types into it.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET card/suggest/")));
        Screens.settle(500);
        return form;
    }

    static void send(View form) {
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
    }

    public static int cardId(VideoDraftCardDetailsFragment draft) {
        // The draft's card id comes from its arguments under card_table_id. requireArguments
        // throws if the fragment has none.
        return draft.requireArguments().getInt("card_table_id");
    }

    @Test
    public void videoFormCreatesTheCardAndEditKeepsTheChange() {
        HomeActivity[] home = {null};
        int id = cardId(createDraft(backend, home));
        assertTrue(backend.calls.contains("POST video_card/create/"));
        assertTrue(backend.videos.card(id).get("bride_details").toString().contains("Asha"));

        // Marks the card's video fully rendered on the stub and pushes the notification naming
        // this card, after which the draft offers Edit.
        backend.videos.render(id, 100f);
        VideoScreens.push("notification_type", "2", "video_card_id", String.valueOf(id));
        VideoDraftCardDetailsFragment draft = VideoScreens.shown(home[0], VideoDraftCardDetailsFragment.class);
        assertTrue(Screens.waitFor(() -> draft.requireView().findViewById(R.id.tvEdit).getVisibility() == View.VISIBLE));
        draft.requireView().findViewById(R.id.tvEdit).performClick();

        View form = VideoScreens.shown(home[0], CreateFragment.class).requireView();
        EditText groom = form.findViewById(R.id.et_groom_first_name);
        // Waiting for "Ravi" confirms the edit form loaded the sent card before the change is
        // typed.
        assertTrue(Screens.waitFor(() -> "Ravi".equals(groom.getText().toString())));
        groom.setText("Vikram");
        send(form);

        // The draft shown after sending has the same id, so editing updates the card rather than
        // making a new one.
        assertEquals(id, cardId(VideoScreens.shown(home[0], VideoDraftCardDetailsFragment.class)));
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST video_card/edit/")));
        assertTrue(backend.videos.card(id).get("groom_details").toString().contains("Vikram"));
    }

    @Test
    public void formWithoutBrideNameSendsNothing() {
        View form = openForm(backend, new HomeActivity[1], 0);
        ((EditText) form.findViewById(R.id.et_groom_first_name)).setText("Ravi");
        send(form);

        // Only the groom's name is set, so the bride's field carries the error.
        assertEquals("Bride's Name can not be empty", ((EditText) form.findViewById(R.id.et_bride_first_name)).getError().toString());
        Screens.settle(500);
        // Settling first gives any request time to go out before checking that none did.
        assertTrue(!backend.calls.contains("POST video_card/create/"));
    }
}
