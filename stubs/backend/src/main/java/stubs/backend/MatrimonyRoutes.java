/*
 * Part of the backend stand-in (see Backend): the matrimony library's start, served under
 * libUrl(). Sign-in by phone: user/send_otp/ texts a one-time code (kept here; otp(mobile) reads
 * it as the phone would) and answers a one-time key; user/validate_otp/ takes the key (header
 * "Authorization: Key <key>") with the code and issues the session's tokens. A new user starts on
 * the first onboarding page; the registration status belongs to the session the bearer token names.
 */
package stubs.backend;

import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MatrimonyRoutes {
    static final String FIRST_PAGE = "first_registration_page";

    private final SecureRandom random = new SecureRandom();
    /** Pending sign-ins: one-time key to {mobile, code}. */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    /** The code last texted to each mobile. */
    private final Map<String, String> texted = new ConcurrentHashMap<>();
    /** Registration status and push token by mobile. */
    private final Map<String, String> status = new ConcurrentHashMap<>();
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    /** Access token to mobile. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private MatrimonyRoutes() {
    }

    static MatrimonyRoutes register(Backend b) {
        MatrimonyRoutes m = new MatrimonyRoutes();
        b.on("GET", "api/user/send_otp/", m::sendOtp);
        b.on("POST", "api/user/validate_otp/", m::validateOtp);
        b.on("GET", "api/user/get_user_registration_status/", r -> {
            String mobile = m.user(r);
            return mobile == null ? m.unauthorized() : ok(map("detail", "OK", "result", m.status.get(mobile)));
        });
        b.on("PUT", "api/user/fcm_token_update/", r -> {
            String mobile = m.user(r);
            if (mobile == null) {
                return m.unauthorized();
            }
            String token = new Gson().fromJson(r.body, JsonObject.class).get("fcm_token").getAsString();
            m.fcmTokens.put(mobile, token);
            return ok(map("detail", "FCM token updated", "result", token));
        });
        b.on("GET", "api/master/support-info/", r -> m.user(r) == null ? m.unauthorized() : ok(map("detail", "OK", "result",
                map("phoneNo", b.config.get("support_contact"), "whatsappNo", b.config.get("support_contact"),
                        "privacy_policy_url", b.url() + "pages/privacy/", "termsAndConditionsUrl", b.url() + "pages/terms/",
                        "termsOfUseUrl", b.url() + "pages/terms-of-use/", "datenicely_passes", b.url() + "pages/passes/",
                        "photo_guideline_url", b.url() + "pages/photo-guidelines/"))));
        return m;
    }

    /** The code the stand-in last texted to this mobile (what the user reads off the SMS). */
    public String otp(String mobile) {
        return texted.get(mobile);
    }

    /** Moves the user of this session to another registration status (what the onboarding pages do). */
    public void setStatus(String accessToken, String value) {
        status.put(sessions.get(accessToken), value);
    }

    private Backend.Reply sendOtp(Backend.Request r) {
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("\\d{10}")) {
            return fail(400, "Enter a valid 10 digit mobile number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String key = UUID.randomUUID().toString();
        pending.put(key, new String[]{mobile, code});
        texted.put(mobile, code);
        return ok(map("detail", "OTP sent to +" + r.get("isd") + " " + mobile, "result", key));
    }

    private Backend.Reply validateOtp(Backend.Request r) {
        String auth = r.headers.getOrDefault("authorization", "");
        String[] sent = auth.startsWith("Key ") ? pending.get(auth.substring(4)) : null;
        JsonObject body = new Gson().fromJson(r.body, JsonObject.class);
        if (sent == null || body == null || !body.has("mobile") || !body.has("otp")
                || !sent[0].equals(body.get("mobile").getAsString())) {
            return fail(401, "Request a new OTP");
        }
        if (!sent[1].equals(body.get("otp").getAsString())) {
            return fail(400, "Invalid OTP");
        }
        pending.remove(auth.substring(4));
        if (body.has("guest_id") && guestLinks != null) {
            guestLinks.accept(body.get("guest_id").getAsString(), sent[0]);
        }
        return ok(map("detail", "Logged in", "result", tokens(sent[0])));
    }

    /** A new session for this mobile (a new user starts on the first onboarding page): its two tokens. */
    Map<String, Object> tokens(String mobile) {
        status.putIfAbsent(mobile, FIRST_PAGE);
        String access = UUID.randomUUID().toString();
        sessions.put(access, mobile);
        return map("access_token", access, "refresh_token", UUID.randomUUID().toString());
    }

    /** Where a sign-in that names a guest (from the LinkedIn step) joins that guest to the mobile. */
    java.util.function.BiConsumer<String, String> guestLinks;

    /** The registration status of this mobile's user. */
    String status(String mobile) {
        return status.get(mobile);
    }

    void status(String mobile, String value) {
        status.put(mobile, value);
    }

    /** The user with this mobile is gone: their sessions end, and a new sign-in starts a new registration. */
    void end(String mobile) {
        sessions.values().removeIf(mobile::equals);
        status.remove(mobile);
    }

    /** The mobile of the session the bearer token names, or null. */
    String user(Backend.Request r) {
        String auth = r.headers.getOrDefault("authorization", "");
        return auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
    }

    Backend.Reply unauthorized() {
        return fail(401, "Invalid token.");
    }

    /** LIB's error shape: the message under the first key (the screens show the first value). */
    static Backend.Reply fail(int status, String message) {
        return new Backend.Reply(status, map("detail", message));
    }
}
