/*
 * Tests Play Billing on Home when the in-app purchase flag is on. Under Robolectric Play's billing
 * service is absent, so a fresh HomeActivity ends with its billing client in the "ERROR" state.
 * Buying a draft card then starts a payment on the server but opens no checkout. A purchase handed
 * to onPurchasesUpdated is not verified, so the transaction stays open.
 */
package com.bellavia.shaadicardmaker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bellavia.shaadicardmaker.HomeSession;
import com.bellavia.shaadicardmaker.Screens;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.payment.Payments;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.Backend;

/** Play Billing, live when the in-app flag is on: here Play's service is absent, so nothing gets bought. */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingTest {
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
    public void inAppPurchaseStopsAtThePlayServiceAndStaysUnpaid() throws Exception {
        // Opening a session first signs in; the flag is set afterwards and read by the second
        // HomeActivity built below.
        HomeSession.open(backend);
        // The splash screens always switch in-app purchase off; Home reads the flag as it starts.
        new PreferenceStore(ApplicationProvider.getApplicationContext()).setUseInAppPurchase(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle(500);
        // Home creates a billing client even though Play's service cannot connect; its private
        // fields are read by reflection.
        assertNotNull(ReflectionHelpers.getField(home, "billingClient"));
        assertEquals("ERROR", ReflectionHelpers.getField(home, "billingState"));
        // With the client in error, Home does not hand it out.
        assertNull(home.getBillingClientIfReady());

        Payments.buyNow(home, Payments.openDraft(backend, home, "Royal Red"));
        // The server payment is still started through initiate_payment.
        assertTrue(Screens.waitFor(() -> backend.calls.contains("GET card/initiate_payment/")));
        Screens.settle(500);
        // No activity is started, so no checkout screen opens.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The only transaction, the one initiate_payment just created.
        int payment = backend.payments.transactions.keySet().iterator().next();
        backend.payments.markPaid("play-token");
        JSONObject json = new JSONObject().put("purchaseToken", "play-token").put("purchaseState", 1)
                .put("obfuscatedAccountId", new JSONObject().put("transaction_id", payment).put("amount", "₹499").toString());
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase(json.toString(), "signature")));
        Screens.settle(500);
        // Even a purchase marked paid on the backend leads to no verify request.
        assertFalse(backend.calls.contains("POST card/verify_payment/"));
        assertEquals("open", backend.payments.transactions.get(payment).get("status"));
    }
}
