/*
 * Creates a video draft through the form helper and drives its details screen with simulated push
 * messages. Type-1 pushes carry a render percentage for a card id, and only the matching id moves
 * the progress circle. A type-2 push, sent after the backend marks the render done, makes the
 * screen fetch and show the mp4 and offer share and pay. The first test then shares and starts
 * payment from the purchase sheet. The second buys a draft straight from its get-this-card button
 * and lands on the purchased details.
 */
package com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.PurchaseVideoSheet;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.VideoCardFormTest;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.purchasedcarddetails.view.VideoPurchasedCardDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Video draft: render progress arrives by push, then the player plays the rendered video; share and pay from there. */
@RunWith(RobolectricTestRunner.class)
public class VideoDraftCardTest {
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
    public void pushedProgressThenPlayerShareAndPay() {
        // A one-element array, so createDraft can return the fragment and still hand back the
        // HomeActivity it opened.
        HomeActivity[] home = {null};
        VideoDraftCardDetailsFragment draft = VideoCardFormTest.createDraft(backend, home);
        int id = VideoCardFormTest.cardId(draft);
        View screen = draft.requireView();
        // Before any push the waiting status shows and the pay button is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llWaitingStatus).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.get_this_card).getVisibility());

        View circle = screen.findViewById(R.id.progressBarPercentage);
        // Addressed to another card (id + 1): even at 70 percent, this draft's circle must stay at
        // 0.
        VideoScreens.push("notification_type", "1", "percentage", "70", "video_card_id", String.valueOf(id + 1));
        Screens.settle(1000);
        // Reads the circle's private value field by reflection.
        assertEquals(0f, (float) ReflectionHelpers.getField(circle, "value"), 0f);
        // The backend records 40 before the matching push, so the server's state agrees with what
        // is pushed.
        backend.videos.render(id, 40f);
        VideoScreens.push("notification_type", "1", "percentage", "40", "video_card_id", String.valueOf(id));
        assertTrue(Screens.waitFor(() -> (float) ReflectionHelpers.getField(circle, "value") == 40f));

        backend.videos.render(id, 100f);
        // Type 2 carries no percentage; it marks the render finished, and the screen then requests
        // the card's mp4.
        VideoScreens.push("notification_type", "2", "video_card_id", String.valueOf(id));
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET card/" + id + ".mp4")));
        // The player replaces the waiting status once the video is loaded.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.player_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llWaitingStatus).getVisibility());

        screen.findViewById(R.id.tvShare).performClick();
        // Share posts to share_card.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST video_card/share_card/")));

        Button pay = screen.findViewById(R.id.get_this_card);
        // The price shows on the pay button once the render is done.
        assertTrue(pay.getText().toString().contains("₹ 799"));
        pay.performClick();
        PurchaseVideoSheet sheet = VideoScreens.shown(home[0], PurchaseVideoSheet.class);
        sheet.requireView().findViewById(R.id.pay_and_download).performClick();
        // Pay and download on the sheet starts the payment with initiate_payment.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET card/initiate_payment/")));
    }

    @Test
    public void freeVideoIsBoughtWithoutPayment() {
        HomeActivity[] home = {null};
        VideoDraftCardDetailsFragment draft = VideoCardFormTest.createDraft(backend, home, 4);
        int id = VideoCardFormTest.cardId(draft);
        backend.videos.render(id, 100f);
        VideoScreens.push("notification_type", "2", "video_card_id", String.valueOf(id));
        View getIt = draft.requireView().findViewById(R.id.get_this_card);
        // The button appears only after the done push has been handled.
        assertTrue(Screens.waitFor(() -> getIt.getVisibility() == View.VISIBLE));
        getIt.performClick();

        // No purchase sheet opens: the app goes straight to the purchased details for the same
        // card id.
        VideoPurchasedCardDetailsFragment purchased = VideoScreens.shown(home[0], VideoPurchasedCardDetailsFragment.class);
        assertEquals(id, purchased.requireArguments().getInt("card_table_id"));
        // The backend has marked the card purchased without any payment step.
        assertEquals("purchased", backend.videos.card(id).get("status"));
    }
}
