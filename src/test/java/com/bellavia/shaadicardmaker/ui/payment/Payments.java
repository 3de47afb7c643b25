package com.bellavia.shaadicardmaker.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.PurchaseSheet;
import com.bellavia.shaadicardmaker.ui.pdfcards.CardDetailsTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;

import stubs.backend.Backend;

/** Paying for a card as a user does: the draft from My cards, its pay button and sheet, Razorpay's checkout. */
public final class Payments {
    private Payments() {
    }

    /** Adds a draft PDF card of the user's from the named template; returns its id. */
    public static int addDraft(Backend backend, HomeActivity home, String template) throws Exception {
        return backend.myCards.addCard(new PreferenceStore(home).getAccessToken(), template, "Asha", "draft");
    }

    /** Opens the user's draft from the My cards tab, once its details loaded. */
    public static DraftCardDetailsFragment openDraft(HomeActivity home) {
        CardDetailsTest.open(home, 0);
        DraftCardDetailsFragment draft = VideoScreens.shown(home, DraftCardDetailsFragment.class);
        // The pay button answers once the card has loaded.
        assertTrue(Screens.waitFor(() -> draft.requireView().findViewById(R.id.getThisCard).hasOnClickListeners()));
        return draft;
    }

    /** The same for a new draft from the named template. */
    public static DraftCardDetailsFragment openDraft(Backend backend, HomeActivity home, String template) throws Exception {
        addDraft(backend, home, template);
        return openDraft(home);
    }

    /** Taps the draft's pay button and "buy now" on the purchase sheet it opens. */
    public static PurchaseSheet buyNow(HomeActivity home, DraftCardDetailsFragment draft) {
        draft.requireView().findViewById(R.id.getThisCard).performClick();
        PurchaseSheet sheet = VideoScreens.shown(home, PurchaseSheet.class);
        sheet.requireView().findViewById(R.id.pay_and_download).performClick();
        return sheet;
    }

    /**
     * Waits for Razorpay's checkout screen to start (past what the app started before it) and checks that its
     * order carries the payment the server opened, found by the given field: its amount (in paise) and its
     * transaction id. The app goes on running. Returns that payment.
     */
    public static Map<String, Object> startedCheckout(Backend backend, HomeActivity home, String field, Object value) throws Exception {
        Intent[] checkout = new Intent[1];
        assertTrue(Screens.waitFor(() -> {
            IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            checkout[0] = next == null ? null : next.intent;
            return checkout[0] != null && checkout[0].getComponent().getClassName().equals("com.razorpay.CheckoutActivity");
        }));
        Map<String, Object> payment = backend.payments.transactions.values().stream()
                .filter(t -> t.get(field).equals(value)).findFirst().orElseThrow(AssertionError::new);
        JSONObject options = new JSONObject(checkout[0].getStringExtra("OPTIONS"));
        assertEquals((Float) payment.get("amount") * 100, options.getDouble("amount"), 0.001);
        assertEquals(payment.get("id"), options.getJSONObject("notes").getInt("transaction_id"));
        assertFalse(home.isFinishing());
        return payment;
    }
}
