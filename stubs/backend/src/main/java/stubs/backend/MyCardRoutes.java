/*
 * Part of the backend stand-in (see Backend): the user's own cards. A PDF or video card is made
 * from a template with the couple's details, kept as sent, listed by status (draft until bought),
 * read back and shared by link.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyCardRoutes {
    /** Reads the form's JSON parts; whole numbers stay whole. */
    static final com.google.gson.Gson PARTS = new com.google.gson.GsonBuilder()
            .setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final int PAGE_SIZE = 10;
    final Backend b;
    final CardRoutes catalogue;
    final Map<Integer, Map<String, Object>> cards = new LinkedHashMap<>();
    final Map<String, Integer> shares = new LinkedHashMap<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();

    private MyCardRoutes(Backend b, CardRoutes catalogue) {
        this.b = b;
        this.catalogue = catalogue;
    }

    static MyCardRoutes register(Backend b, CardRoutes catalogue) {
        MyCardRoutes m = new MyCardRoutes(b, catalogue);
        b.on("POST", "card/create/", r -> m.create(r, "pdf_card"));
        b.on("POST", "card/edit/", m::edit);
        b.on("GET", "card/get/", m::get);
        b.on("GET", "card/list/v2", r -> m.list(r, "pdf_card", "card_list"));
        b.on("GET", "video_card/list/", r -> m.list(r, "video_card", "video_card_list"));
        b.on("GET", "card/suggest/", r -> {
            Map<String, Object> template = catalogue.templates.get(r.getInt("template_id", -1));
            return template == null ? error(404, "No such template")
                    : ok(map("success", true, "message", "OK", "suggestions", template,
                    "dynamic_text_create_page_max_single_func_title", "One function",
                    "dynamic_text_create_page_max_single_func_description", "This card has room for one function.",
                    "dynamic_text_create_page_max_multiple_func_title", "Up to " + template.get("max_function_limit") + " functions",
                    "dynamic_text_create_page_max_multiple_func_description", "This card has room for "
                            + template.get("max_function_limit") + " functions."));
        });
        b.on("POST", "card/upload_image/", r -> {
            if (r.files.isEmpty()) {
                return error(400, "No image");
            }
            String token = "IMG" + b.nextId();
            m.images.put(token, r.files.values().iterator().next());
            // The server names the stored image; the app keeps that id (not the token) for a later delete.
            return ok(map("success", true, "message", "Uploaded", "card_image_id", token,
                    "image_url", b.url() + "media/" + token, "image_token", token));
        });
        b.on("POST", "card/delete_image/", r -> m.images.remove(r.get("image_token") != null ? r.get("image_token")
                : String.valueOf(r.get("card_image_id"))) == null
                ? error(404, "No such image")
                : ok(map("success", true, "message", "Deleted", "card_image_id", "-1")));
        b.on("POST", "card/share_card/", m::share);
        b.on("POST", "video_card/share_card/", m::share);
        b.on("GET", "card/share_card/", m::shared);
        b.on("GET", "card/download/", m::download);
        return m;
    }

    /** Test setup: a card the user made from the named template for the bride, as card/create/ keeps it. */
    public int addCard(String token, String templateName, String bride, String status) throws Exception {
        Backend.Request r = new Backend.Request("POST", "card/create/");
        r.params.put("access_token", token);
        r.params.put("card_for", "bride");
        r.params.put("bride_details", "{\"first_name\":\"" + bride + "\"}");
        r.params.put("groom_details", "{\"first_name\":\"Ravi\"}");
        r.params.put("other_details", "{}");
        r.params.put("function_list", "[]");
        for (Map<String, Object> t : catalogue.templates.values()) {
            if (t.get("name").equals(templateName)) {
                r.params.put("template_id", String.valueOf(t.get("id")));
            }
        }
        int id = (Integer) ((Map<?, ?>) create(r, (String) catalogue.templates.get(r.getInt("template_id", -1)).get("format")).body).get("card_table_id");
        cards.get(id).put("status", status);
        cards.get(id).put("card_status", status);
        return id;
    }

    Backend.Reply create(Backend.Request r, String format) {
        Map<String, Object> template = catalogue.templates.get(r.getInt("template_id", -1));
        if (template == null || !format.equals(template.get("format"))) {
            return error(404, "No such template");
        }
        int id = b.nextId();
        Map<String, Object> card = map("id", id, "card_table_id", id, "owner", r.get("access_token"),
                "format", format, "status", "draft", "card_status", "draft", "progress", 100);
        fill(card, r, template);
        cards.put(id, card);
        b.on("GET", "card/" + id + ".html", q -> ok("<html><body>" + card.get("bride_details") + " weds "
                + card.get("groom_details") + "<br>" + card.get("function_list") + "<br>" + card.get("other_details") + "</body></html>"));
        return ok(map("success", true, "message", "Card created", "access_token", r.get("access_token"),
                "card_table_id", id, "html_url", card.get("html_url")));
    }

    void fill(Map<String, Object> card, Backend.Request r, Map<String, Object> template) {
        for (String key : new String[] {"bride_details", "groom_details", "function_list", "other_details", "card_for", "image_list"}) {
            if (r.get(key) != null) {
                // The app sends each part as JSON text; it reads them back as objects.
                card.put(key, r.get(key).startsWith("{") || r.get(key).startsWith("[")
                        ? PARTS.fromJson(r.get(key), Object.class) : r.get(key));
            }
        }
        // An image is uploaded once this server holds it (card/upload_image/ named it card_image_id).
        for (Object image : (List<?>) card.getOrDefault("image_list", List.of())) {
            ((Map<String, Object>) image).put("image_uploaded", images.containsKey(String.valueOf(((Map<?, ?>) image).get("card_image_id"))));
        }
        card.put("template_id", template.get("id"));
        card.put("template_details", template);
        card.put("card_type", template.get("card_type"));
        card.put("thumbnail", template.get("thumbnail"));
        card.put("video_url", template.get("video_url"));
        card.put("image_url", template.get("thumbnail"));
        card.put("html_url", b.url() + "card/" + card.get("id") + ".html");
        card.put("pdf_url", b.url() + "card/" + card.get("id") + ".pdf");
        card.put("share_text", "You are invited! See our card: " + card.get("html_url"));
        card.put("price", map("amount", template.get("price_android_discounted"), "currency_symbol",
                template.get("currency_symbol"), "product_id", template.get("android_product_id"),
                "send_for_free", template.get("flag_send_for_free")));
    }

    Map<String, Object> owned(Backend.Request r) {
        Map<String, Object> card = cards.get(r.getInt("card_table_id", r.getInt("card_id", -1)));
        return card != null && card.get("owner").equals(r.get("access_token")) ? card : null;
    }

    Backend.Reply edit(Backend.Request r) {
        Map<String, Object> card = owned(r);
        // The form edits a card without naming its template (-1): the card keeps its own.
        Map<String, Object> template = card == null ? null
                : catalogue.templates.getOrDefault(r.getInt("template_id", -1), catalogue.templates.get(card.get("template_id")));
        if (card == null || template == null) {
            return error(404, "No such card");
        }
        fill(card, r, template);
        return ok(map("success", true, "message", "Card updated", "access_token", r.get("access_token"),
                "card_table_id", card.get("id"), "html_url", card.get("html_url")));
    }

    Backend.Reply get(Backend.Request r) {
        Map<String, Object> card = owned(r);
        if (card == null) {
            return error(404, "No such card");
        }
        return ok(map("success", true, "message", "OK", "wedding_card", card, "card_details", card,
                "suggestions", card.get("template_details")));
    }

    Backend.Reply list(Backend.Request r, String format, String key) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> card : cards.values()) {
            if (card.get("owner").equals(r.get("access_token")) && card.get("format").equals(format)
                    && (r.get("card_status") == null || r.get("card_status").equalsIgnoreCase((String) card.get("status")))) {
                all.add(card);
            }
        }
        int page = Math.max(1, r.getInt("page_number", 1));
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ok(map("success", true, "message", "OK", "total_pages", pages, key,
                new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)))));
    }

    Backend.Reply share(Backend.Request r) {
        Map<String, Object> card = owned(r);
        if (card == null) {
            return error(404, "No such card");
        }
        String shareId = "S" + card.get("id");
        shares.put(shareId, (Integer) card.get("id"));
        return ok(map("success", true, "message", "OK", "share_link", b.url() + r.path + "x?id=" + shareId));
    }

    /** The purchased card's file, a PDF naming the couple. Drafts are not handed out. */
    Backend.Reply download(Backend.Request r) {
        Map<String, Object> card = owned(r);
        if (card == null || !"purchased".equals(card.get("status"))) {
            return error(404, "No such purchased card");
        }
        // The body holds only a PDF header, one comment line naming the couple and the end-of-file
        // marker, with no objects or pages, so a PDF reader opens no page in it, unlike a real
        // download of a rendered card.
        return Backend.file("application/pdf", ("%PDF-1.4\n% " + card.get("bride_details") + " weds "
                + card.get("groom_details") + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
    }

    Backend.Reply shared(Backend.Request r) {
        Map<String, Object> card = cards.get(shares.get(r.get("share_id")));
        return card == null ? error(404, "No such share") : ok(map("success", true, "message", "OK", "card_details", card));
    }
}
