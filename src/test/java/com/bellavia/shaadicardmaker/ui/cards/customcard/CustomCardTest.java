/*
 * Tests the custom-card category reached from "view all" on the card templates. The public banner
 * helper opens the pager, waits for the custom-card request, swipes to the third page and returns
 * its banner once it is visible; other tests reuse it. The test then checks the banner's offer
 * texts and that its pay button starts a checkout for the custom card.
 */
package com.bellavia.shaadicardmaker.ui.cards.customcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.payment.Payments;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateListFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.view.TemplateViewPagerParentFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;

/** The custom-card category: its banner shows the server's offer and its pay button starts the payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CustomCardTest {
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

    /** The custom-card category's banner, reached from "view all" as the user swipes to it. */
    public static View banner(Backend backend, HomeActivity home) {
        TemplateViewPagerParentFragment parent = Cards.viewAll(home);
        // The result of this wait is not asserted; if the request never comes, the visibility
        // assertion below is what fails.
        Screens.waitFor(() -> backend.calls.contains("GET card/custom_wedding_card"));
        // Page index 2 is where this category sits among the "view all" pages.
        Cards.swipe(parent.requireView().findViewById(R.id.view_pager), 2);
        View banner = Cards.shown(home, TemplateListFragment.class).requireView().findViewById(R.id.custom_card_layout);
        assertTrue(Screens.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        return banner;
    }

    @Test
    public void theBannerShowsTheOfferAndItsPayButtonStartsThePayment() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        View banner = banner(backend, home);
        List<String> texts = Screens.texts(banner);
        // Passing all of the banner's texts as the message makes a failure show what was actually
        // on screen.
        assertTrue(texts.toString(), texts.contains("Your own design") && texts.contains("Made for you by our designers"));
        // The expected text has two spaces before the price, exactly as it is rendered.
        assertTrue(texts.toString(), texts.contains("Buy Now at  ₹1999"));

        banner.findViewById(R.id.get_this_card).performClick();
        // The server's payment for the offer reaches Razorpay's checkout screen.
        Payments.startedCheckout(backend, home, "card_type", "custom_card");
        // The click also sets the shared static AppState.cardType, which the payment flow reads.
        assertEquals(CardType2.CUSTOM_CARD, AppState.cardType);
    }
}
