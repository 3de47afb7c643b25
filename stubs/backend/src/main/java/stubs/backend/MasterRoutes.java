/*
 * Part of the backend stand-in (see Backend): the start-up calls. master/splash/ registers the
 * device, hands it an access token and the support settings held in Backend.config.
 */
package stubs.backend;

import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

final class MasterRoutes {
    private MasterRoutes() {
    }

    static void register(Backend b) {
        b.config.put("version", 212);
        b.config.put("compulsory_update", false);
        b.config.put("support_contact", "+911234567890");
        b.config.put("day_start_hour", "09");
        b.config.put("day_end_hour", "21");
        b.config.put("is_whatsapp_support", true);
        b.config.put("flag_use_android_in_app_purchase", false);

        b.on("GET", "master/splash/", r -> {
            String token = r.get("access_token");
            if (token == null || token.isEmpty() || !b.tokens.containsKey(token)) {
                token = UUID.randomUUID().toString();
            }
            b.tokens.put(token, String.valueOf(r.get("device_info")));
            Map<String, Object> body = map("success", true, "message", "OK", "access_token", token);
            body.putAll(b.config);
            body.put("sort_list", new ArrayList<>());
            return ok(body);
        });
    }
}
