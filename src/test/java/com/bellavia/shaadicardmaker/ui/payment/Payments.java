package com.bellavia.shaadicardmaker.ui.payment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.PurchaseSheet;
import com.bellavia.shaadicardmaker.ui.pdfcards.CardDetailsTest;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.DraftCardDetailsFragment;
import com.bellavia.shaadicardmaker.ui.videocards.VideoScreens;

import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import stubs.backend.Backend;

/** Paying for a card as a user does: the draft from My cards, its pay button and sheet, the checkout refused. */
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
     * Waits for Razorpay's Checkout.open to refuse the order the app built: the app names no Razorpay key
     * (none is made up), so no checkout starts. Returns the payment the server opened for the card.
     */
    public static Map<String, Object> refusedCheckout(Backend backend, HomeActivity home, int cardId) {
        assertTrue(Screens.waitFor(() -> ShadowLog.getLogsForTag("Payment Error").stream()
                .anyMatch(log -> log.msg.contains("Please set your Razorpay API key"))));
        assertNull(shadowOf(home).getNextStartedActivity());
        return backend.payments.transactions.values().stream()
                .filter(t -> t.get("card_table_id").equals(cardId)).findFirst().orElseThrow(AssertionError::new);
    }
}
