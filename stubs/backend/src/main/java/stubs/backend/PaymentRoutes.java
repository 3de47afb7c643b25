/*
 * Part of the backend stand-in (see Backend): payments. card/initiate_payment/ opens a transaction
 * for one of the user's cards (card_type + card_table_id) or a custom-card offer (custom_card_id),
 * on the gateway Backend.config "payment_gateway" names; it stays unpaid. card/verify_payment/
 * answers verified only for a payment id (gateway payment id or Play purchase token) that a test's
 * own call marked paid (markPaid); the card is then bought and listed in user/purchased_history/.
 * card/cancel_payment/ cancels the open transaction; a free card is bought with purchase_free_card.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentRoutes {
    final Backend b;
    final MyCardRoutes cards;
    /** Transactions by id: what is paid for (card or custom offer), amount, owner, status open/paid/cancelled. */
    public final Map<Integer, Map<String, Object>> transactions = new LinkedHashMap<>();
    /** Payment ids the gateway would confirm; only a test's own call adds one. */
    final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Each user's purchases, in the order made. */
    final Map<String, List<Map<String, Object>>> history = new ConcurrentHashMap<>();

    private PaymentRoutes(Backend b, MyCardRoutes cards) {
        this.b = b;
        this.cards = cards;
    }

    static PaymentRoutes register(Backend b, MyCardRoutes m) {
        PaymentRoutes p = new PaymentRoutes(b, m);
        b.on("GET", "card/initiate_payment/", p::initiate);
        b.on("POST", "card/verify_payment/", p::verify);
        b.on("POST", "card/cancel_payment/", r -> {
            Map<String, Object> t = p.open(r);
            if (t == null) {
                return error(404, "No open payment");
            }
            t.put("status", "cancelled");
            return ok(map("success", true, "message", "Payment cancelled"));
        });
        b.on("POST", "card/purchase_free_card/", r -> {
            Map<String, Object> card = m.owned(r);
            if (card == null || !card.get("format").equals(r.get("card_type"))) {
                return error(404, "No such card");
            }
            if (((Number) ((Map<?, ?>) card.get("price")).get("amount")).floatValue() != 0f) {
                return ok(map("success", false, "message", "This card is not free"));
            }
            p.bought(r.get("access_token"), card, card.get("format"), 0f);
            return ok(map("success", true, "message", "Card purchased"));
        });
        b.on("GET", "user/purchased_history/", r -> ok(map("success", true, "message", "OK", "purchased_history",
                r.getInt("page", 1) > 1 ? List.of() : p.history.getOrDefault(String.valueOf(r.get("access_token")), List.of()))));
        return p;
    }

    /** A test's own call: the gateway (or Play) confirms this payment id / purchase token as paid. */
    public void markPaid(String paymentId) {
        paid.add(paymentId);
    }

    /** Test setup: the server offers the user's card for free (price 0). */
    public void offerFree(int cardId) {
        ((Map<String, Object>) cards.cards.get(cardId).get("price")).put("amount", 0f);
    }

    Backend.Reply initiate(Backend.Request r) {
        Object what;
        String type;
        float amount;
        int customId = r.getInt("custom_card_id", -1);
        if (r.get("custom_card_id") != null) {
            Map<String, Object> offer = null;
            for (Map<String, Object> o : cards.catalogue.customCards.values()) {
                offer = o.get("id").equals(customId) ? o : offer;
            }
            if (offer == null) {
                return error(404, "No such custom card");
            }
            what = offer;
            type = "custom_card";
            amount = (Float) offer.get("price_android_discounted");
        } else {
            Map<String, Object> card = cards.owned(r);
            if (card == null || !card.get("format").equals(r.get("card_type"))) {
                return error(404, "No such card");
            }
            what = card;
            type = (String) card.get("format");
            amount = ((Number) ((Map<?, ?>) card.get("price")).get("amount")).floatValue();
        }
        int id = b.nextId();
        Map<String, Object> t = map("id", id, "owner", r.get("access_token"), "card_type", type, "card_table_id",
                r.getInt("card_table_id", -1), "custom_card_id", customId, "item", what, "amount", amount, "status", "open");
        transactions.put(id, t);
        Object gateway = b.config.getOrDefault("payment_gateway", "razorpay");
        Map<String, Object> reply = map("success", true, "message", "OK", "transaction_id", id, "payment_enabled", true,
                "payment_gateway", gateway, "amount", amount,
                "currency", "INR", "currency_code", "INR", "currency_symbol", "₹", "country_code", "91");
        if ("stripe".equals(gateway)) {
            // The Stripe payment's id and client secret (made up here: nothing reaches Stripe).
            t.put("payment_id", "pi_" + id);
            reply.putAll(map("payment_gateway_payment_id", "pi_" + id, "payment_gateway_client_secret", "pi_" + id + "_secret"));
        }
        return ok(reply);
    }

    /** The open transaction a call names: by transaction id, else the user's latest for the custom offer or card. */
    Map<String, Object> open(Backend.Request r) {
        int id = r.getInt("transaction_id", 0);
        int custom = r.getInt("custom_card_id", -1);
        Map<String, Object> found = null;
        for (Map<String, Object> t : transactions.values()) {
            boolean same = id != 0 ? t.get("id").equals(id) : custom != -1 ? t.get("custom_card_id").equals(custom)
                    : t.get("card_table_id").equals(r.getInt("card_table_id", -1));
            found = same && t.get("owner").equals(r.get("access_token")) && "open".equals(t.get("status")) ? t : found;
        }
        return found;
    }

    Backend.Reply verify(Backend.Request r) {
        Map<String, Object> t = open(r);
        if (t == null) {
            return error(404, "No open payment");
        }
        if (!paid.contains(r.get("payment_id"))) {
            return ok(map("success", false, "message", "Payment not verified"));
        }
        t.put("status", "paid");
        t.put("payment_id", r.get("payment_id"));
        bought((String) t.get("owner"), (Map<String, Object>) t.get("item"), t.get("card_type"), (Float) t.get("amount"));
        return ok(map("success", true, "message", "Payment verified", "transaction_id", String.valueOf(t.get("id")),
                "card_type", t.get("card_type"), "amount", t.get("amount"), "currency_symbol", "₹"));
    }

    /** The user owns the card (or custom offer) now: a card turns purchased, and the purchase is listed. */
    void bought(String owner, Map<String, Object> item, Object type, float amount) {
        if (item.containsKey("card_status")) {
            item.put("status", "purchased");
            item.put("card_status", "purchased");
        }
        Object name = item.containsKey("template_details") ? ((Map<?, ?>) item.get("template_details")).get("name") : item.get("title");
        history.computeIfAbsent(owner, k -> new ArrayList<>()).add(map("name", name, "card_type", type,
                "date", LocalDate.now().toString(), "price", "₹ " + Math.round(amount), "image_url", item.getOrDefault("thumbnail", "")));
    }
}
