/*
 * Runs the draft-editing flow end to end against a stub backend under Robolectric. A form for the
 * first template gets a photo and field values, is previewed into a draft, reopened through the
 * draft's edit link, checked field by field, changed, and previewed again. ImageSlotTest.pickPhoto
 * supplies the photo, and CreateCardTest.fill supplies the values that the later assertions
 * expect. Each test starts its own Backend and stops it, together with the Koin context,
 * afterwards.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/** Editing a draft: the form comes back with the card's values and uploaded photo, and a change shows in the draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EditCardTest {
    /**
     * The stub server for one test. Its calls list records requests as "METHOD path" strings,
     * which the waits below poll.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Stopping Koin clears the global context, so the next test's session can start a new one.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theDraftsEditShowsItsValuesAndSavesTheChange() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        new PreferenceStore(home).setMobile("9876543210");
        CreateFragment form = Cards.openForm(home, 0);
        RecyclerView photos = form.requireView().findViewById(R.id.rv_images);
        // The template has one image slot. Waiting for its row means the adapter has bound child 0
        // before the photo is picked into it.
        assertTrue(Screens.waitFor(() -> photos.getChildCount() == 1));
        ImageSlotTest.pickPhoto(home, backend, photos);
        CreateCardTest.fill(form);
        form.requireView().findViewById(R.id.btn_preview).performClick();
        DraftCardDetailsFragment draft = Cards.shown(home, DraftCardDetailsFragment.class);
        draft.requireView().findViewById(R.id.tv_edit).performClick();

        CreateFragment edit = Cards.shown(home, CreateFragment.class);
        EditText bride = edit.requireView().findViewById(R.id.et_bride_first_name);
        // The edit form fills its fields asynchronously, so the first field is polled. Once it
        // matches, the other fields are read directly.
        assertTrue(Screens.waitFor(() -> "Asha".equals(bride.getText().toString())));
        assertEquals("Rohan", ((EditText) edit.requireView().findViewById(R.id.et_groom_first_name)).getText().toString());
        assertEquals("Lotus Hall", ((EditText) edit.requireView().findViewById(R.id.et_main_venue)).getText().toString());
        assertTrue(((RadioButton) edit.requireView().findViewById(R.id.grooms_side_radio_button)).isChecked());
        // The function list needs time to lay out its rows before child 0 can be read.
        Screens.settle(300);
        RecyclerView functions = edit.requireView().findViewById(R.id.rv_function_list);
        assertEquals("Sangeet", ((EditText) functions.getChildAt(0).findViewById(R.id.fun_name)).getText().toString());
        // The uploaded photo is still in its slot.
        RecyclerView slots = edit.requireView().findViewById(R.id.rv_images);
        assertTrue(Screens.waitFor(() -> slots.getChildCount() == 1
                && slots.getChildAt(0).findViewById(R.id.showImage).getVisibility() == View.VISIBLE));

        bride.setText("Asha Devi");
        edit.requireView().findViewById(R.id.btn_preview).performClick();
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST card/edit/")));
        // The one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals. The wait succeeds once the shown draft is a new
        // instance rather than the one from the first preview.
        DraftCardDetailsFragment[] edited = {draft};
        assertTrue(Screens.waitFor(() -> (edited[0] = Cards.shown(home, DraftCardDetailsFragment.class)) != draft));
        Screens.settle(500);
        // The rebuilt draft's page must contain both the changed first name and the function name,
        // which shows the edit reached the rendered card.
        String page = Cards.loaded(edited[0].requireView().findViewById(R.id.webView));
        assertTrue(page, page.contains("first_name=Asha Devi") && page.contains("name=Sangeet"));
    }
}
