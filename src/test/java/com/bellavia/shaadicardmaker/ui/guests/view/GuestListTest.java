/*
 * Tests the guest list of a purchased card. The backend's card store gets a purchased card owned
 * by the session's access token. Home's "add_guest" action opens the guest list for it. A guest is
 * added through the dialog and checked both in the list and in the backend record, then marked
 * invited through a confirmation dialog.
 */
package com.bellavia.shaadicardmaker.ui.guests.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Guests of a purchased card: "invite guest" opens the list; a guest is added, listed and marked invited. */
@RunWith(RobolectricTestRunner.class)
public class GuestListTest {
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
    public void aGuestIsAddedListedAndMarkedInvited() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // The card is tied to the session's access token so it belongs to the signed-in user, and
        // it is stored as "purchased".
        int card = backend.myCards.addCard(new PreferenceStore(home).getAccessToken(), "Marigold", "Meera", "purchased");
        // The "add_guest" action with the card's id opens GuestListFragment for that card.
        home.onActionRequested("add_guest", card);
        GuestListFragment guests = Cards.shown(home, GuestListFragment.class);
        // The first (empty) page has landed before a guest is added.
        assertTrue(Screens.waitFor(() -> guests.requireView().findViewById(R.id.tvNoGuest).getVisibility() == android.view.View.VISIBLE));

        guests.requireView().findViewById(R.id.fab).performClick();
        // The floating button's add form is the most recent dialog; only the name is filled in.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etName)).setText("Ravi");
        add.findViewById(R.id.btn_proceed).performClick();
        RecyclerView list = guests.requireView().findViewById(R.id.rvGuestList);
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1));
        assertEquals("Ravi", Screens.texts(list.getChildAt(0)).get(0));
        // The stored guest carries the card's id, which links it to the card it was added for.
        assertEquals(card, backend.guests.guests.get(0).get("card_table_id"));

        // Tapping the not-sent icon asks for confirmation, and the positive button confirms the
        // invite.
        list.getChildAt(0).findViewById(R.id.ivNotSentImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> Boolean.TRUE.equals(backend.guests.guests.get(0).get("invite_sent"))));
        // The row switches to the sent icon once the list reflects the backend's invite_sent flag.
        assertTrue(Screens.waitFor(() -> list.getChildAt(0).findViewById(R.id.ivSentImage).isShown()));
    }
}
