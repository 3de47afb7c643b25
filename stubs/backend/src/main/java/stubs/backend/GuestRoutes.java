/*
 * Part of the backend stand-in (see Backend): the guests of a purchased card. guest/create/ adds one,
 * guest/search/ lists a card's guests whose name holds the query (10 a page), and
 * guest/update_invite_status/ marks a guest's invite sent.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GuestRoutes {
    /** Every guest, with "card_table_id" and "owner" beside the fields the app reads. */
    public final List<Map<String, Object>> guests = new CopyOnWriteArrayList<>();

    static GuestRoutes register(Backend b) {
        GuestRoutes g = new GuestRoutes();
        b.on("POST", "guest/create/", r -> {
            Map<String, Object> guest = map("id", b.nextId(), "card_table_id", r.getInt("card_table_id", -1),
                    "owner", r.get("access_token"), "name", r.get("name"), "special_message", r.get("special_message"),
                    "haldi_number_of_guests", r.get("haldi_number_of_guests"),
                    "reception_number_of_guests", r.get("reception_number_of_guests"),
                    "walima_number_of_guests", r.get("walima_number_of_guests"), "invite_sent", false);
            g.guests.add(guest);
            return ok(map("success", true, "message", "Guest added", "guest", guest));
        });
        b.on("GET", "guest/search/", r -> {
            String q = r.get("search_query") == null ? "" : r.get("search_query").toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> guest : g.guests) {
                if (guest.get("card_table_id").equals(r.getInt("card_table_id", -1)) && guest.get("owner").equals(r.get("access_token"))
                        && ((String) guest.get("name")).toLowerCase().contains(q)) {
                    found.add(guest);
                }
            }
            int from = Math.min(found.size(), (r.getInt("page", 1) - 1) * 10), to = Math.min(found.size(), from + 10);
            return ok(map("success", true, "message", "OK", "count", to - from, "has_more", to < found.size(),
                    "guests", found.subList(from, to)));
        });
        b.on("POST", "guest/update_invite_status/", r -> {
            for (Map<String, Object> guest : g.guests) {
                if (guest.get("id").equals(r.getInt("card_guest_table_id", -1)) && guest.get("owner").equals(r.get("access_token"))) {
                    guest.put("invite_sent", true);
                    return ok(map("success", true, "message", "Invite marked sent", "guest", guest));
                }
            }
            return error(404, "No such guest");
        });
        return g;
    }
}
