/*
 * Part of the backend stand-in (see Backend): Stripe payments. PaymentRoutes opens them (card/initiate_payment/
 * on the gateway "stripe" gives the payment's Stripe id and client secret); card/update_customer_detail/ keeps
 * the buyer's phone number and email on that payment; card/cancel_stripe_payment/ marks it cancelled.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.Map;

final class StripeRoutes {
    private StripeRoutes() {
    }

    static void register(Backend b, PaymentRoutes payments) {
        b.on("POST", "card/update_customer_detail/", r -> {
            for (Map<String, Object> p : payments.transactions.values()) {
                if (r.get("payment_id").equals(p.get("payment_id")) && p.get("owner").equals(r.get("access_token"))) {
                    p.putAll(map("phone_number", r.get("phone_number"), "email", r.get("email")));
                    return ok(map("success", true, "message", "Customer details saved"));
                }
            }
            return error(404, "No such payment");
        });
        b.on("GET", "card/cancel_stripe_payment/", r -> {
            Map<String, Object> p = payments.transactions.get(r.getInt("transaction_id", -1));
            if (p == null || !p.get("owner").equals(r.get("access_token"))) {
                return error(404, "No such payment");
            }
            p.put("status", "cancelled");
            return ok(map("success", true, "message", "Payment Cancelled"));
        });
    }
}
