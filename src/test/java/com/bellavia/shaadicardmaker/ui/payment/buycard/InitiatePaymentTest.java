/*
 * Tests the purchase path from a draft's pay button. Payments opens a PDF draft, or MyVideosTest
 * opens a video draft, then the button is tapped. The test checks the price on the purchase sheet
 * and taps "buy now". With the default gateway, Payments.startedCheckout waits for Razorpay's
 * checkout to start and finds the payment that the backend opened for the card. With "stripe" in
 * the config, the card form opens and no activity is started.
 */
package com.bellavia.shaadicardmaker.ui.payment.buycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.common.AppState;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.PurchaseSheet;
import com.bellavia.shaadicardmaker.ui.login.PurchaseVideoSheet;
import com.bellavia.shaadicardmaker.ui.myvideos.MyVideosTest;
import com.bellavia.shaadicardmaker.ui.payment.Payments;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.stipe.PaymentFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.bellavia.shaadicardmaker.ui.videocards.draftcarddetails.view.VideoDraftCardDetailsFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** A draft's pay button: its sheet shows the price, "buy now" opens the payment on the server and takes the gateway it names. */
@RunWith(RobolectricTestRunner.class)
public class InitiatePaymentTest {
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

    private static String price(View sheet) {
        // Reads the sheet's price label as shown, currency sign and all, so the asserts compare
        // the exact text.
        return ((TextView) sheet.findViewById(R.id.card_price)).getText().toString();
    }

    @Test
    public void pdfDraftOpensRazorpaysCheckoutWithItsPayment() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        DraftCardDetailsFragment draft = Payments.openDraft(backend, home, "Royal Red");
        // The card's table id arrives in the fragment's arguments; it is the key startedCheckout
        // uses to find the payment.
        int id = draft.requireArguments().getInt("card_table_id");
        draft.requireView().findViewById(R.id.getThisCard).performClick();
        View sheet = VideoScreens.shown(home, PurchaseSheet.class).requireView();
        // 499 is the price the backend gives this template; the video test expects 799 for its
        // template.
        assertEquals("Card price: ₹ 499", price(sheet));
        sheet.findViewById(R.id.pay_and_download).performClick();

        // Matches the payment whose card_table_id equals this card's id; startedCheckout has
        // already checked the amount and transaction id against checkout's options.
        Map<String, Object> payment = Payments.startedCheckout(backend, home, "card_table_id", id);
        assertEquals("pdf_card", payment.get("card_type"));
        assertEquals("open", payment.get("status"));
        // AppState must now record the card type and table id, which the app reads later on the
        // payment path.
        assertEquals(CardType2.PDF_CARD, AppState.cardType);
        assertEquals(id, AppState.cardTableId);
    }

    @Test
    public void videoDraftOpensRazorpaysCheckoutWithItsPayment() throws Exception {
        HomeActivity home = HomeSession.open(backend);
        // A card added on the backend directly for this token, then found through the My videos
        // "draft" list like a user would.
        int id = backend.myCards.addCard(new PreferenceStore(home).getAccessToken(), "Golden Story", "Asha", "draft");
        MyVideosTest.open(home, "draft", 1).getChildAt(0).findViewById(R.id.template_image).performClick();
        VideoDraftCardDetailsFragment draft = VideoScreens.shown(home, VideoDraftCardDetailsFragment.class);
        View pay = draft.requireView().findViewById(R.id.get_this_card);
        // The pay button stays hidden until the video draft's details load, so it is tapped only
        // once visible.
        assertTrue(Screens.waitFor(() -> pay.getVisibility() == View.VISIBLE));
        pay.performClick();
        View sheet = VideoScreens.shown(home, PurchaseVideoSheet.class).requireView();
        assertEquals("Card price: ₹ 799", price(sheet));
        sheet.findViewById(R.id.pay_and_download).performClick();

        Map<String, Object> payment = Payments.startedCheckout(backend, home, "card_table_id", id);
        assertEquals("video_card", payment.get("card_type"));
        assertEquals(CardType2.VIDEO_CARD, AppState.cardType);
    }

    @Test
    public void stripeGatewayOpensTheCardFormInsteadOfRazorpay() throws Exception {
        // The gateway is set before Home opens, so the app reads "stripe" from config when it
        // starts.
        backend.config.put("payment_gateway", "stripe");
        HomeActivity home = HomeSession.open(backend);
        Payments.buyNow(home, Payments.openDraft(backend, home, "Royal Red"));
        VideoScreens.shown(home, PaymentFragment.class);
        // Null means no activity started at all, so Razorpay's checkout was never launched on this
        // path.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
