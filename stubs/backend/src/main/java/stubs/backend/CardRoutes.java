/*
 * Part of the backend stand-in (see Backend): the card maker's template catalogue (PDF and video
 * templates), filtered, sorted and paged as asked, with each user's bookmarks; the card categories
 * with their filter and sort choices, each template's preview page, the custom-card offers, and
 * templates shared by link.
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
    /** Card categories; a custom one lists no templates but offers a made-to-order card. */
    final List<Map<String, Object>> categories = new ArrayList<>();
    /** Custom-card offers by category id (PaymentRoutes takes their payments). */
    final Map<Integer, Map<String, Object>> customCards = new LinkedHashMap<>();
    /** Shared PDF templates by share id. */
    final Map<String, Integer> shares = new ConcurrentHashMap<>();

    static final List<Map<String, Object>> LANGUAGES = List.of(
            map("code", "en", "name", "English", "native_name", "English"),
            map("code", "hi", "name", "Hindi", "native_name", "हिन्दी"),
            map("code", "pt", "name", "Portuguese", "native_name", "Português"));

    private CardRoutes(Backend b) {
        this.b = b;
    }

    static CardRoutes register(Backend b) {
        CardRoutes c = new CardRoutes(b);
        String[][] pdf = {{"Royal Red", "INVITATION", "1", "499", "Wedding", "en,hi"}, {"Marigold", "INVITATION", "2", "299", "Wedding", "en"},
            {"Peacock Blue", "INVITATION", "1", "399", "Engagement", "en"}, {"Save the Date", "GREETING", "3", "199", "Greetings", "en"},
            {"Mehendi Night", "INVITATION", "2", "249", "Engagement", "en"}, {"Thank You", "GREETING", "3", "99", "Greetings", "en"},
            {"Shubh Vivah", "INVITATION", "1", "349", "Wedding", "hi"}};
        for (String[] t : pdf) {
            c.add("pdf_card", t[0], t[1], Integer.parseInt(t[2]), Float.parseFloat(t[3])).putAll(map("category", t[4], "languages", t[5],
                    "flag_send_for_free", t[0].equals("Thank You")));
        }
        c.templates.values().iterator().next().put("image_list", List.of(map("template_image_id", "couple", "width", 3,
                "height", 4, "title", "Couple photo", "image_uploaded", false)));
        String[][] video = {{"Golden Story", "INVITATION", "1", "799"}, {"Floral Reel", "INVITATION", "2", "699"},
            {"Sangeet Beats", "GREETING", "3", "599"}, {"Vows", "INVITATION", "1", "899"},
            {"Haldi Wishes", "GREETING", "2", "0"}};
        for (String[] t : video) {
            c.add("video_card", t[0], t[1], Integer.parseInt(t[2]), Float.parseFloat(t[3])).putAll(map("category", "Wedding", "languages", "en,hi"));
        }
        String[][] cats = {{"Wedding", "pdf_card", "invitation", "false"}, {"Engagement", "pdf_card", "invitation", "false"},
            {"Custom Card", "pdf_card", "invitation", "true"}, {"Greetings", "pdf_card", "greeting", "false"},
            {"Wedding", "video_card", "invitation", "false"}};
        for (String[] k : cats) {
            c.categories.add(map("id", b.nextId(), "category_name", k[0], "localized_category_name", k[0],
                    "parent_category_type", k[1], "card_type", k[2], "flag_custom_card", Boolean.parseBoolean(k[3])));
        }
        int custom = (Integer) c.categories.get(2).get("id");
        c.customCards.put(custom, map("success", true, "message", "OK", "id", b.nextId(), "title", "Your own design",
                "sub_title", "Made for you by our designers", "title_bullets", List.of("<b>Any theme</b>"),
                "sub_title_bullets", List.of("<i>Ready in 2 days</i>"), "currency_symbol", "₹",
                "price_android_discounted", 1999f, "contact", "+911234567890"));
        b.on("GET", "card/wedding_card_category/", c::categories);
        b.on("GET", "card/custom_wedding_card", r -> {
            Map<String, Object> offer = c.customCards.get(r.getInt("category_id", -1));
            return offer == null ? ok(map("success", false, "message", "No custom card here")) : ok(offer);
        });
        b.on("GET", "card/templates/", r -> c.list(r, "pdf_card", "template_list"));
        b.on("GET", "video_card/templates/", r -> c.list(r, "video_card", "video_template_list"));
        b.on("POST", "card/bookmark/", r -> c.bookmark(r));
        b.on("POST", "video_card/bookmark/", r -> c.bookmark(r));
        b.on("POST", "card/bookmark/list/", r -> c.bookmarked(r, "pdf_card", "template_list"));
        b.on("POST", "video_card/bookmark/list/", r -> c.bookmarked(r, "video_card", "video_template_list"));
        b.on("POST", "card/share_template/", r -> {
            if (!c.templates.containsKey(r.getInt("template_id", -1))) {
                return error(404, "No such template");
            }
            c.shares.put("T" + r.get("template_id"), r.getInt("template_id", -1));
            return ok(map("success", true, "message", "OK", "share_link", b.url() + "card/share_template/x?id=T" + r.get("template_id")));
        });
        b.on("GET", "card/share_template/", r -> c.shares.containsKey(String.valueOf(r.get("share_id")))
                ? ok(map("success", true, "message", "OK", "template_details", c.view(c.templates.get(c.shares.get(r.get("share_id"))), r.get("access_token"))))
                : error(404, "No such share"));
        b.on("GET", "master/languages/", r -> ok(map("success", true, "message", "OK", "languages", LANGUAGES)));
        return c;
    }

    Map<String, Object> add(String format, String name, String cardType, int typeId, float price) {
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
        if (format.equals("video_card")) {
            t.put("video_url", video(b, "template/" + id + ".mp4", id));
        }
        b.on("GET", "template/" + id + ".html", r -> ok("<html><body><h1>" + name + "</h1></body></html>"));
        return t;
    }

    /** Serves a small generated stand-in for a rendered video at the path; returns its URL. */
    static String video(Backend b, String path, int seed) {
        byte[] bytes = new byte[64 * 1024];
        new java.util.Random(seed).nextBytes(bytes);
        b.on("GET", path, r -> ok(bytes));
        return b.url() + path;
    }

    Backend.Reply categories(Backend.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : categories) {
            if (String.valueOf(r.get("parent_category_type")).equals(k.get("parent_category_type"))
                    && String.valueOf(r.get("card_type")).equals(k.get("card_type"))) {
                out.add(k);
            }
        }
        return ok(map("success", true, "message", "OK", "wedding_card_category_list", out,
                "template_type_list", List.of(map("id", 1, "localized_name", "Traditional", "is_selected", false),
                        map("id", 2, "localized_name", "Modern", "is_selected", false),
                        map("id", 3, "localized_name", "Minimal", "is_selected", false)),
                "sort_type_list", List.of(map("key", "popular", "localized_name", "Popular"),
                        map("key", "price_low", "localized_name", "Price: Low to High"),
                        map("key", "price_high", "localized_name", "Price: High to Low"))));
    }

    Map<String, Object> view(Map<String, Object> t, String token) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.put("bookmark_active", bookmarks.getOrDefault(String.valueOf(token), Set.of()).contains((Integer) t.get("id")));
        return v;
    }

    Backend.Reply list(Backend.Request r, String format, String key) {
        String cardType = r.get("card_type");
        String types = String.valueOf(r.get("template_type_id_list")).replaceAll("[\\[\\]\\s]|null", "");
        Set<String> typeIds = types.isEmpty() ? null : new HashSet<>(Arrays.asList(types.split(",")));
        String lang = String.valueOf(r.get("lang"));
        for (Map<String, Object> l : LANGUAGES) {
            lang = lang.equalsIgnoreCase((String) l.get("name")) ? (String) l.get("code") : lang;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : templates.values()) {
            if (t.get("format").equals(format)
                    && (cardType == null || cardType.isEmpty() || cardType.equalsIgnoreCase((String) t.get("category")))
                    && (lang.length() != 2 || Arrays.asList(((String) t.get("languages")).split(",")).contains(lang))
                    && (typeIds == null || typeIds.contains(String.valueOf(t.get("template_type_id"))))) {
                all.add(view(t, r.get("access_token")));
            }
        }
        String sort = String.valueOf(r.get("sort_type")).toLowerCase();
        Comparator<Map<String, Object>> byPrice = Comparator.comparing(t -> (Float) t.get("price_android_discounted"));
        if (sort.equals("price_low")) {
            all.sort(byPrice);
        } else if (sort.equals("price_high")) {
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
