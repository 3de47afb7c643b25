/*
 * Part of the backend stand-in (see Backend): the card maker's template catalogue (PDF and video
 * templates), filtered, sorted and paged as asked, with each user's bookmarks.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class CardRoutes {
    final Backend b;
    /** Templates by id; "format" is pdf_card or video_card. */
    final Map<Integer, Map<String, Object>> templates = new LinkedHashMap<>();
    final Map<String, Set<Integer>> bookmarks = new ConcurrentHashMap<>();

    private CardRoutes(Backend b) {
        this.b = b;
    }

    static CardRoutes register(Backend b) {
        CardRoutes c = new CardRoutes(b);
        String[][] pdf = {{"Royal Red", "INVITATION", "1", "499"}, {"Marigold", "INVITATION", "2", "299"},
            {"Peacock Blue", "INVITATION", "1", "399"}, {"Save the Date", "GREETING", "3", "199"},
            {"Mehendi Night", "INVITATION", "2", "249"}, {"Thank You", "GREETING", "3", "99"}};
        for (String[] t : pdf) {
            c.add("pdf_card", t[0], t[1], Integer.parseInt(t[2]), Float.parseFloat(t[3]));
        }
        String[][] video = {{"Golden Story", "INVITATION", "1", "799"}, {"Floral Reel", "INVITATION", "2", "699"},
            {"Sangeet Beats", "GREETING", "3", "599"}, {"Vows", "INVITATION", "1", "899"}};
        for (String[] t : video) {
            c.add("video_card", t[0], t[1], Integer.parseInt(t[2]), Float.parseFloat(t[3]));
        }
        b.on("GET", "card/templates/", r -> c.list(r, "pdf_card", "template_list"));
        b.on("GET", "video_card/templates/", r -> c.list(r, "video_card", "video_template_list"));
        b.on("POST", "card/bookmark/", r -> c.bookmark(r));
        b.on("POST", "video_card/bookmark/", r -> c.bookmark(r));
        b.on("POST", "card/bookmark/list/", r -> c.bookmarked(r, "pdf_card", "template_list"));
        b.on("POST", "video_card/bookmark/list/", r -> c.bookmarked(r, "video_card", "video_template_list"));
        b.on("GET", "master/languages/", r -> ok(map("success", true, "message", "OK", "languages", List.of(
                map("code", "en", "name", "English", "native_name", "English"),
                map("code", "hi", "name", "Hindi", "native_name", "हिन्दी"),
                map("code", "pt", "name", "Portuguese", "native_name", "Português")))));
        return c;
    }

    void add(String format, String name, String cardType, int typeId, float price) {
        int id = b.nextId();
        Map<String, Object> t = map("id", id, "template_id", id, "name", name, "format", format,
                "card_type", cardType, "template_type_id", typeId, "thumbnail", "",
                "price_android_discounted", price, "currency_symbol", "₹", "android_product_id", id,
                "flag_send_for_free", false, "html_url", b.url() + "template/" + id + ".html",
                "pdf_url", b.url() + "template/" + id + ".pdf", "video_url", "",
                "css_js", "", "post_text", "", "max_function_limit", 5, "image_list", new ArrayList<>(),
                "parents_support", true, "grandparents_support", true, "rsvp_support", true,
                "special_message_support", true, "special_message2_support", true,
                "main_date_modification_support", true, "main_venue_modification_support", true);
        templates.put(id, t);
    }

    Map<String, Object> view(Map<String, Object> t, String token) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.put("bookmark_active", bookmarks.getOrDefault(String.valueOf(token), Set.of()).contains((Integer) t.get("id")));
        return v;
    }

    Backend.Reply list(Backend.Request r, String format, String key) {
        String cardType = r.get("card_type");
        String types = r.get("template_type_id_list");
        Set<String> typeIds = types == null || types.isEmpty() ? null : new HashSet<>(Arrays.asList(types.split("\\s*,\\s*")));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : templates.values()) {
            if (t.get("format").equals(format)
                    && (cardType == null || cardType.isEmpty() || cardType.equalsIgnoreCase((String) t.get("card_type")))
                    && (typeIds == null || typeIds.contains(String.valueOf(t.get("template_type_id"))))) {
                all.add(view(t, r.get("access_token")));
            }
        }
        String sort = String.valueOf(r.get("sort_type")).toLowerCase();
        Comparator<Map<String, Object>> byPrice = Comparator.comparing(t -> (Float) t.get("price_android_discounted"));
        if (sort.contains("low")) {
            all.sort(byPrice);
        } else if (sort.contains("high")) {
            all.sort(byPrice.reversed());
        }
        int length = Math.max(1, r.getInt("length", 10));
        int page = Math.max(1, r.getInt("page_number", 1));
        int pages = Math.max(1, (all.size() + length - 1) / length);
        List<Map<String, Object>> slice = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * length),
                Math.min(all.size(), page * length)));
        return ok(map("success", true, "message", "OK", "total_pages", pages, key, slice));
    }

    Backend.Reply bookmark(Backend.Request r) {
        int id = r.getInt("template_id", -1);
        if (!templates.containsKey(id)) {
            return error(404, "No such template");
        }
        Set<Integer> mine = bookmarks.computeIfAbsent(String.valueOf(r.get("access_token")), k -> ConcurrentHashMap.newKeySet());
        boolean on = Boolean.parseBoolean(r.get("flag_bookmark"));
        if (on) {
            mine.add(id);
        } else {
            mine.remove(id);
        }
        return ok(map("success", true, "message", on ? "Bookmarked" : "Bookmark removed", "bookmark_active", on));
    }

    Backend.Reply bookmarked(Backend.Request r, String format, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Integer id : bookmarks.getOrDefault(String.valueOf(r.get("access_token")), Set.of())) {
            Map<String, Object> t = templates.get(id);
            if (t != null && t.get("format").equals(format)) {
                out.add(view(t, r.get("access_token")));
            }
        }
        return ok(map("success", true, "message", "OK", "total_pages", 1, key, out));
    }
}
