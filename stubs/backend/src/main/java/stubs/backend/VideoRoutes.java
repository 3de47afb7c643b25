/*
 * Part of the backend stand-in (see Backend): what is particular to video cards. A new video card
 * is rendered on the server: it stays "processing" with a progress until render() finishes it,
 * then video_card/get/ answers "READY" with the served video. A card is bought when a test's own
 * call says so (markPurchased). Video templates are shared by link.
 */
package stubs.backend;

import static stubs.backend.Backend.error;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VideoRoutes {
    final Backend b;
    final MyCardRoutes cards;

    private VideoRoutes(Backend b, MyCardRoutes cards) {
        this.b = b;
        this.cards = cards;
    }

    static VideoRoutes register(Backend b, MyCardRoutes m) {
        VideoRoutes v = new VideoRoutes(b, m);
        // A new or edited card is (re)rendered: processing from 0 % until render() finishes it.
        b.on("POST", "video_card/create/", r -> v.restart(m.create(r, "video_card")));
        b.on("POST", "video_card/edit/", r -> v.restart(m.edit(r)));
        b.on("GET", "video_card/get/", r -> v.rendered(m.get(r), "card_details", "wedding_card"));
        b.on("GET", "video_card/share_card/", r -> v.rendered(m.shared(r), "card_details"));
        b.on("POST", "video_card/share_template/", r -> m.catalogue.templates.containsKey(r.getInt("template_id", -1))
                ? ok(map("success", true, "message", "OK", "share_link",
                        b.url() + "video_card/share_template/x?id=T" + r.get("template_id")))
                : error(404, "No such template"));
        b.on("GET", "video_card/share_template/", r -> {
            Map<String, Object> t = m.catalogue.templates.get(Integer.parseInt(String.valueOf(r.get("share_id")).substring(1)));
            return t == null ? error(404, "No such share")
                    : ok(map("success", true, "message", "OK", "template_details", m.catalogue.view(t, r.get("access_token"))));
        });
        return v;
    }

    Backend.Reply restart(Backend.Reply reply) {
        Map<String, Object> card = cards.cards.get(((Map<?, ?>) reply.body).get("card_table_id"));
        if (card != null) {
            card.put("progress", 0f);
            card.put("video_url", "");
            card.put("video_status", "processing");
        }
        return reply;
    }

    /** The card as its render state shows it: status READY once rendered, else processing. */
    Backend.Reply rendered(Backend.Reply reply, String... keys) {
        if (reply.status != 200) {
            return reply;
        }
        Map<String, Object> body = new LinkedHashMap<>((Map<String, Object>) reply.body);
        for (String key : keys) {
            Map<String, Object> card = new LinkedHashMap<>((Map<String, Object>) body.get(key));
            card.put("status", card.getOrDefault("video_status", "READY"));
            body.put(key, card);
        }
        return new Backend.Reply(reply.status, body);
    }

    /** The server's renderer reports progress on a video card; at 100 the video is ready. */
    public void render(int cardId, float percent) {
        Map<String, Object> card = cards.cards.get(cardId);
        card.put("progress", percent);
        if (percent >= 100f) {
            card.put("video_status", "READY");
            card.put("video_url", CardRoutes.video(b, "card/" + cardId + ".mp4", cardId));
        }
    }

    /** The card as the server keeps it, or null. */
    public Map<String, Object> card(int cardId) {
        return cards.cards.get(cardId);
    }

    /** A test's own call: the card was paid for. */
    public void markPurchased(int cardId) {
        cards.cards.get(cardId).put("status", "purchased");
        cards.cards.get(cardId).put("card_status", "purchased");
    }
}
