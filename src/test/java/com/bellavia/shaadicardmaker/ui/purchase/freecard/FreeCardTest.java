/*
 * Covers buying a card priced zero. buyFree adds a draft from a named template, marks it free on
 * the stub payment service, taps the draft's buy button, and checks that the purchased-card screen
 * received the same card id. The test then checks that the backend's card record is purchased.
 * buyFree is public and static so other tests can reuse it.
 */
package com.bellavia.shaadicardmaker.ui.purchase.freecard;

import static org.junit.Assert.assertEquals;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.payment.Payments;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** A card priced 0 is bought without payment (card/purchase_free_card/) and opens as purchased. */
@RunWith(RobolectricTestRunner.class)
public class FreeCardTest {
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

    /** Buys the user's new card from the template, offered free, through its draft's button. */
    public static int buyFree(Backend backend, HomeActivity home, String template) throws Exception {
        // The id of the user's new card, made from the named template.
        int id = Payments.addDraft(backend, home, template);
        backend.payments.offerFree(id);
        // The offer is set before the draft opens, so the button goes to the free purchase.
        Payments.openDraft(home).requireView().findViewById(R.id.getThisCard).performClick();
        PurchasedCardDetailsFragment purchased = VideoScreens.shown(home, PurchasedCardDetailsFragment.class);
        // The card_table_id argument ties the purchased screen to this card.
        assertEquals(id, purchased.requireArguments().getInt("card_table_id"));
        return id;
    }

    @Test
    public void freeCardIsBoughtAndOpensAsPurchased() throws Exception {
        int id = buyFree(backend, HomeSession.open(backend), "Royal Red");
        // The video-cards stub holds the card record whose status the purchase sets.
        assertEquals("purchased", backend.videos.card(id).get("status"));
    }
}
