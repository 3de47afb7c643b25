/*
 * Starts from the Profile tab, taps Upgrade Now, and captures the Razorpay checkout intent without
 * launching it, keeping its order id. Each test then gives the activity the success callback the
 * checkout would deliver. The result depends on whether the backend has marked that order paid: an
 * unpaid order shows a refusal and leaves the user without a plan, and a paid order makes the plan
 * active.
 */
package lib.wednicely.matrimony.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellavia.shaadicardmaker.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.PaymentData;

import java.lang.reflect.Method;

import lib.wednicely.matrimony.MatrimonySession;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.matrimonyRoot.MasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** Upgrading from the Profile tab: the chosen plan's order, Razorpay's checkout, and the server's verdict on the payment. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    private Backend backend;
    private MasterActivity activity;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MatrimonySession.use(backend);
        MasterActivity[] host = {null};
        ProfileFragment page = ProfileTabTest.openProfileTab(backend, host);
        activity = host[0];
        // Upgrade Now is tapped only after the plan texts appear, so the plan list has loaded
        // first.
        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("3 Months")));
        page.requireView().findViewById(R.id.subscriptionLayout).findViewById(R.id.buttonUpgradeNow).performClick();
        orderId = checkoutOrder(activity);
    }

    /** Razorpay's checkout is an outside host: the upgrade runs to its screen, started with the chosen plan's order. */
    public static String checkoutOrder(MasterActivity activity) {
        // Robolectric records started activities without running them, so the checkout screen is
        // only inspected here.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // The checkout options arrive as a JSON string extra, and its order_id is the key under
        // which the backend holds the order.
        return new JsonParser().parse(checkout.getStringExtra("OPTIONS")).getAsJsonObject().get("order_id").getAsString();
    }

    @After
    public void tearDown() {
        backend.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** What the checkout hands back on success (its setters are the library's own). */
    private PaymentData paymentFor(String order) throws Exception {
        PaymentData data = new PaymentData();
        // Each pair names a PaymentData setter and its value; the setters are called by
        // reflection, with access forced.
        for (String[] field : new String[][]{{"setOrderId", order}, {"setSignature", "signature"}, {"setPaymentId", "pay_1"}}) {
            Method set = PaymentData.class.getDeclaredMethod(field[0], String.class);
            set.setAccessible(true);
            set.invoke(data, field[1]);
        }
        return data;
    }

    @Test
    public void theMostPopularPlanIsOrderedAndAnUnpaidOrderIsRefused() throws Exception {
        JsonObject order = backend.profiles.orders.get(orderId);
        // The order's plan is the one that Upgrade Now chose.
        assertEquals("3", order.get("plan").getAsString());

        // The callback is called directly, as the checkout would on success, with the order that
        // the upgrade created.
        activity.onPaymentSuccess("pay_1", paymentFor(orderId));

        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Payment not received")));
        assertFalse(backend.profiles.user(ProfileTabTest.MOBILE).has("plan"));
    }

    @Test
    public void aPaidOrderMakesThePlanActive() throws Exception {
        // Marking the order paid on the backend is what turns the same callback into a success.
        backend.profiles.markPaid(orderId);

        activity.onPaymentSuccess("pay_1", paymentFor(orderId));

        assertTrue(Screens.waitFor(() -> MatrimonySession.texts(activity).contains("Payment Successful")));
        assertEquals("3", backend.profiles.user(ProfileTabTest.MOBILE).get("plan").getAsString());
    }
}
