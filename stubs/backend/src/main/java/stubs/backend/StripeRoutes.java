/*
 * Part of the backend stand-in (see Backend): Stripe payments. When card/initiate_payment/ names the
 * gateway "stripe", the answer also carries the payment's Stripe id and client secret (made up here:
 * nothing reaches Stripe) and the buyer's country code. card/update_customer_detail/ keeps the buyer's
 * phone number and email on that payment; card/cancel_stripe_payment/ marks the transaction cancelled.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StripeRoutes {
    /** Stripe payments by transaction id: owner, payment_id, status, and phone_number/email once sent. */
    public final Map<Integer, Map<String, Object>> payments = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static StripeRoutes register(Backend b) {
        StripeRoutes s = new StripeRoutes();
        Backend.Route initiate = b.route("GET", "card/initiate_payment/");
        b.on("GET", "card/initiate_payment/", r -> {
            Backend.Reply reply = initiate.handle(r);
            Map<String, Object> body = (Map<String, Object>) reply.body;
            if ("stripe".equals(body.get("payment_gateway"))) {
                String id = "pi_" + body.get("transaction_id");
                s.payments.put((Integer) body.get("transaction_id"),
                        map("owner", r.get("access_token"), "payment_id", id, "status", "requires_payment_method"));
                body.putAll(map("payment_gateway_payment_id", id, "payment_gateway_client_secret", id + "_secret", "country_code", "91"));
            }
            return reply;
        });
        b.on("POST", "card/update_customer_detail/", r -> {
            for (Map<String, Object> p : s.payments.values()) {
                if (p.get("payment_id").equals(r.get("payment_id")) && p.get("owner").equals(r.get("access_token"))) {
                    p.putAll(map("phone_number", r.get("phone_number"), "email", r.get("email")));
                    return ok(map("success", true, "message", "Customer details saved"));
                }
            }
            return error(404, "No such payment");
        });
        b.on("GET", "card/cancel_stripe_payment/", r -> {
            Map<String, Object> p = s.payments.get(r.getInt("transaction_id", -1));
            if (p == null || !p.get("owner").equals(r.get("access_token"))) {
                return error(404, "No such payment");
            }
            p.put("status", "cancelled");
            return ok(map("success", true, "message", "Payment Cancelled"));
        });
        return s;
    }
}
