/*
 * Tests how Home handles Razorpay's callbacks after checkout. setUp signs in, opens the "Royal
 * Red" draft, taps Buy Now and records both the card's id and the id of the payment whose checkout
 * started. Success with a payment id the backend knows as paid opens the purchased card and the
 * success dialog. An unknown id leaves the card a draft, and an error marks the transaction
 * cancelled.
 */
package com.bellavia.shaadicardmaker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.payment.Payments;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.pdfcards.purchased_card_details.view.PurchasedCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Razorpay's answer reaches Home: a payment is verified with the server before the card counts as bought. */
@RunWith(RobolectricTestRunner.class)
public class RazorpayResultTest {
    private Backend backend;
    private HomeActivity home;
    /**
     * The draft card's table id, read from the draft fragment's arguments.
     */
    private int card;
    /**
     * Id of the server transaction created for the card, taken from the record that
     * startedCheckout returns.
     */
    private int payment;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        home = HomeSession.open(backend);
        DraftCardDetailsFragment draft = Payments.openDraft(backend, home, "Royal Red");
        card = draft.requireArguments().getInt("card_table_id");
        Payments.buyNow(home, draft);
        // startedCheckout asserts a checkout began for a payment whose card_table_id is this card,
        // and returns that payment's record.
        payment = (Integer) Payments.startedCheckout(backend, home, "card_table_id", card).get("id");
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedPaymentShowsTheSuccessDialogAndOpensThePurchasedCard() {
        // Marking "pay_ok" as paid first lets the verify call that onPaymentSuccess makes succeed.
        backend.payments.markPaid("pay_ok");
        home.onPaymentSuccess("pay_ok");
        PurchasedCardDetailsFragment purchased = VideoScreens.shown(home, PurchasedCardDetailsFragment.class);
        assertEquals(card, purchased.requireArguments().getInt("card_table_id"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Payment Amount: ₹ 499", text(dialog, R.id.payment_amount));
        // The dialog shows the server transaction id, not the Razorpay payment id.
        assertEquals("Payment ID: " + payment, text(dialog, R.id.payment_id));
        // After verification the backend stores the card as purchased.
        assertEquals("purchased", backend.videos.card(card).get("status"));
    }

    @Test
    public void unverifiedPaymentOpensNoPurchasedCard() {
        // "pay_unknown" was never marked paid, so verification fails.
        home.onPaymentSuccess("pay_unknown");
        assertTrue(Screens.waitFor(() -> backend.calls.contains("POST card/verify_payment/")));
        // Gives any follow-up after the failed verify time to run before checking nothing opened.
        Screens.settle(500);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(PurchasedCardDetailsFragment.class.getName()));
        assertEquals("open", backend.payments.transactions.get(payment).get("status"));
        assertEquals("draft", backend.videos.card(card).get("status"));
    }

    @Test
    public void failedPaymentIsReportedAsCancelled() {
        home.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled");
        // The error callback reports the payment to the backend, which marks the transaction
        // "cancelled".
        assertTrue(Screens.waitFor(() -> "cancelled".equals(backend.payments.transactions.get(payment).get("status"))));
    }
}
