/*
 * Drives the custom-card payment flow in a Robolectric HomeActivity against a backend stub set to
 * the Stripe gateway. Each test opens Home, taps the custom-card banner's pay button to reach
 * PaymentFragment, and fills the contact step. The backend then holds a transaction map, which the
 * test keeps and reads again as the flow goes on. The tests check the switch to the card step,
 * Back cancelling the transaction, the hand-off to Stripe's relay activity with its result fed
 * back to Home, and an invalid email stopped before any request. setUp and tearDown give each test
 * a new backend and a stopped Koin context.
 */
package com.bellavia.shaadicardmaker.ui.stipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.ui.cards.customcard.CustomCardTest;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.pdfcards.Cards;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.view.CardMultilineWidget;
import com.stripe.android.view.PaymentRelayActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Paying for a custom card through Stripe: contact step, card form, Stripe's answer, and Back cancelling the payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StripePaymentTest {
    /**
     * Created new in setUp for every test; the tests read its config, recorded calls and payment
     * transactions.
     */
    private Backend backend;
    /**
     * Assigned only inside openForm, so each test that uses it calls openForm first.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Set before any screen opens, so the config the app reads already names stripe as the
        // gateway.
        backend.config.put("payment_gateway", "stripe");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Stops the global Koin context so the next test can start its own.
        GlobalContextExtKt.stopKoin();
    }

    /** The custom-card banner's pay button, as the user taps it, up to the Stripe form. */
    private View openForm() {
        home = HomeSession.open(backend);
        CustomCardTest.banner(backend, home).findViewById(R.id.get_this_card).performClick();
        // The tap leads to PaymentFragment; its root view is returned because every field and
        // button the tests touch is looked up under it.
        return Cards.shown(home, PaymentFragment.class).requireView();
    }

    /**
     * Types both contact fields and taps the one button that serves as Proceed on the contact step
     * and as Pay Now on the card step.
     */
    private static void fill(View form, String phone, String email) {
        ((TextView) form.findViewById(R.id.et_phoneNumber)).setText(phone);
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
        form.findViewById(R.id.btnProceedOrPayNow).performClick();
    }

    @Test
    public void contactDetailsReachTheServerThenTheCardFormShowsAndBackCancelsThePayment() {
        View form = openForm();
        // The price is already on the contact step before anything is filled in.
        assertTrue(Screens.texts(form).contains("₹ 1999"));
        fill(form, "9876543210", "asha@example.com");
        // Takes the first transaction the backend holds and keeps that map, so the Back check at
        // the end can read its status.
        Map<String, Object> payment = backend.payments.transactions.values().iterator().next();
        // The card step becomes visible only after the contact details have been handled.
        assertTrue(Screens.waitFor(() -> form.findViewById(R.id.cardDetail).getVisibility() == View.VISIBLE));
        // The phone is stored with "91" before the digits typed: "9876543210" is sent as
        // "919876543210".
        assertEquals("919876543210", payment.get("phone_number"));
        assertEquals("asha@example.com", payment.get("email"));
        // Once the card step shows, the contact block is gone and the same button reads "Pay Now".
        assertEquals(View.GONE, form.findViewById(R.id.contactDetail).getVisibility());
        assertEquals("Pay Now", ((TextView) form.findViewById(R.id.btnProceedOrPayNow)).getText().toString());

        // Back while the card step shows must undo the payment, not just close the screen.
        home.onBackPressed();
        assertTrue(Screens.waitFor(() -> "cancelled".equals(payment.get("status"))));
        // The fragment is looked up by its class-name tag; null means Back removed it.
        assertTrue(Screens.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()) == null));
    }

    @Test
    public void payNowHandsTheCardToStripeAndReportsItsAnswer() {
        View form = openForm();
        fill(form, "9876543210", "asha@example.com");
        Map<String, Object> payment = backend.payments.transactions.values().iterator().next();
        assertTrue(Screens.waitFor(() -> form.findViewById(R.id.cardDetail).getVisibility() == View.VISIBLE));
        CardMultilineWidget card = form.findViewById(R.id.cardMultilineWidget);
        // Card number, expiry (11, 33) and CVC go into Stripe's own multiline widget; postal code
        // and billing fields follow.
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(11, 33);
        card.setCvcCode("321");
        ((TextView) card.findViewById(com.stripe.android.R.id.et_postal_code)).setText("411001");
        ((TextView) form.findViewById(R.id.etName)).setText("Asha Rao");
        ((TextView) form.findViewById(R.id.etAddress)).setText("12 MG Road");
        ((TextView) form.findViewById(R.id.etCity)).setText("Pune");
        ((TextView) form.findViewById(R.id.etState)).setText("Maharashtra");
        ((TextView) form.findViewById(R.id.etCountry)).setText("IN");
        // With every card and billing field filled, Pay Now hands the card to Stripe.
        form.findViewById(R.id.btnProceedOrPayNow).performClick();

        // Stripe confirms the payment in its relay screen; its answer comes back as Android hands it on.
        assertTrue(Screens.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null));
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PaymentRelayActivity.class.getName(), started.getComponent().getClassName());
        // Runs Stripe's relay activity on the started intent, then passes its result code and
        // intent back to Home as the answer to that request.
        PaymentRelayActivity relay = Robolectric.buildActivity(PaymentRelayActivity.class, started).setup().get();
        shadowOf(home).receiveResult(started, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());

        // For this relay result the app shows "Payment Error" and closes the payment screen, while
        // Home itself stays open.
        assertTrue(Screens.waitFor(() -> "Payment Error".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Screens.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(PaymentFragment.class.getName()) == null));
        assertFalse(home.isFinishing());
        // The failed answer never reaches verify_payment, so the transaction is left "open" and
        // not cancelled.
        assertFalse(backend.calls.contains("POST card/verify_payment/"));
        assertEquals("open", payment.get("status"));
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeAnythingIsSent() {
        View form = openForm();
        // An address like this one, with no part after the domain name, has to be refused on the
        // device.
        fill(form, "9876543210", "asha@example");
        // Gives any request time to go out before checking that none did.
        Screens.settle(500);
        assertEquals("Please enter a valid email", ((TextInputLayout) form.findViewById(R.id.textInput_email)).getError().toString());
        // No customer update is posted and the card step stays hidden, so nothing left the contact
        // step.
        assertFalse(backend.calls.contains("POST card/update_customer_detail/"));
        assertEquals(View.GONE, form.findViewById(R.id.cardDetail).getVisibility());
    }
}
