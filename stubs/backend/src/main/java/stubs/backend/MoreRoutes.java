/*
 * Part of the backend stand-in (see Backend): the More menu's calls and the push token. master/faq/
 * lists the FAQ rows held here, privacy_policy/ and blogs/ are web pages, user/review/ keeps each
 * review, user/update/fcm/ keeps each device's push token.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MoreRoutes {
    /** FAQ rows ("question", "answer") in the order master/faq/ lists them. */
    public final List<Map<String, Object>> faqs = new CopyOnWriteArrayList<>();
    /** Blog article titles the blogs/ page lists. */
    public final List<String> articles = new CopyOnWriteArrayList<>();
    /** Reviews posted (access_token, review, flag_draft_made). */
    public final List<Map<String, Object>> reviews = new CopyOnWriteArrayList<>();
    /** Push tokens uploaded, by access token. */
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();

    static MoreRoutes register(Backend b) {
        MoreRoutes m = new MoreRoutes();
        m.faqs.add(map("question", "How do I make a card?", "answer", "Pick a template, fill in the details and save."));
        m.faqs.add(map("question", "Can I edit a draft?", "answer", "Yes, open it under My cards and tap edit."));
        m.articles.add("Choosing your wedding colours");

        b.on("GET", "master/faq/", r -> ok(map("success", true, "message", "OK", "faq_list", m.faqs)));
        b.on("GET", "privacy_policy/", r -> Backend.page("Privacy policy",
                "<p>We keep your cards and your contact details to run the app.</p>"));
        b.on("GET", "blogs/", r -> Backend.page("Wedding ideas", "<ul><li>" + String.join("</li><li>", m.articles) + "</li></ul>"));
        b.on("POST", "user/review/", r -> {
            if (b.device(r) == null) {
                return error(401, "Invalid token.");
            }
            if (r.get("review") == null || r.get("review").isEmpty()) {
                return ok(map("success", false, "message", "Please write your review"));
            }
            m.reviews.add(map("access_token", r.get("access_token"), "review", r.get("review"),
                    "flag_draft_made", Boolean.parseBoolean(r.get("flag_draft_made"))));
            return ok(map("success", true, "message", "Thank you for your review"));
        });
        b.on("POST", "user/update/fcm/", r -> {
            if (b.device(r) == null) {
                return error(401, "Invalid token.");
            }
            m.fcmTokens.put(r.get("access_token"), r.get("fcm_token"));
            return ok(map("success", true, "message", "OK"));
        });
        return m;
    }
}
