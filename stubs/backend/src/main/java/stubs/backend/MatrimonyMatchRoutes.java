/*
 * Part of the backend stand-in (see Backend): the matrimony library's matches, connection
 * requests and chats, served under libUrl(). Members are the users by mobile (the session's mobile,
 * see MatrimonyRoutes); a member's card and profile are what they saved (MatrimonyProfileRoutes),
 * and a stored PAN verifies them. Each member is recommended
 * once: a skip, a request or a block moves on to the next. A request is a connection (pending ->
 * accepted / rejected / revoked / blocked / unmatched); accepted connections are the chats, and a
 * connection's messages are kept with their like and seen flags. Free members act on
 * freeActions profiles, then the lists answer "locked".
 */
package stubs.backend;

import static stubs.backend.Backend.map;
import static stubs.backend.Backend.ok;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class MatrimonyMatchRoutes {
    private static final int PAGE = 10;

    /** A member: the user who signs in with this mobile, and what they saved (MatrimonyProfileRoutes). */
    public static final class Member {
        public final int id;
        public final String mobile;
        public final JsonObject profile;

        Member(int id, String mobile, JsonObject profile) {
            this.id = id;
            this.mobile = mobile;
            this.profile = profile;
        }

        /** A stored PAN verifies the member. */
        boolean verified() {
            return profile.has("pancard_number");
        }

        boolean plus() {
            return profile.has("plan");
        }
    }

    /** A request from one member to another and what became of it. */
    public static final class Connection {
        public final int id;
        public final Member from;
        public final Member to;
        public String status = "pending";
        public String blockReason;
        public final List<Message> messages = new ArrayList<>();

        Connection(int id, Member from, Member to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }

        Member other(Member me) {
            return from == me ? to : from;
        }
    }

    /** One chat message; media is the uploaded file, served back at mediaUrl. */
    public static final class Message {
        public final int id;
        public final Member by;
        public final String content;
        public final byte[] media;
        public final String mediaType;
        public final String created = new SimpleDateFormat("dd MMM, hh:mm a", Locale.US).format(new Date());
        public boolean liked;
        public boolean seen;

        Message(int id, Member by, String content, byte[] media, String mediaType) {
            this.id = id;
            this.by = by;
            this.content = content;
            this.media = media;
            this.mediaType = mediaType;
        }
    }

    /** How many profiles a free member may act on (skip, request, accept, reject) before the lists lock. */
    public int freeActions = 20;

    private final Backend b;
    private final MatrimonyRoutes users;
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Member> byMobile = new ConcurrentHashMap<>();
    private final Map<Integer, Connection> connections = new ConcurrentHashMap<>();
    private final Map<Member, Set<Integer>> passed = new ConcurrentHashMap<>();
    private final Map<Member, Integer> actions = new ConcurrentHashMap<>();

    private MatrimonyMatchRoutes(Backend b, MatrimonyRoutes users) {
        this.b = b;
        this.users = users;
    }

    static MatrimonyMatchRoutes register(Backend b) {
        MatrimonyMatchRoutes m = new MatrimonyMatchRoutes(b, b.matrimony);
        m.on("GET", "connection/get_recommended_profile/", m::recommended);
        m.on("GET", "connection/get_recommended_profile_blur_image/", m::recommendedTeaser);
        m.on("POST", "connection/skip_recommendation/{id}/", (me, r) -> m.pass(me, r, null));
        m.on("POST", "connection/block_recommendation/{id}/", (me, r) -> m.pass(me, r, m.reason(r)));
        m.on("POST", "connection/send_request/{id}/", m::sendRequest);
        m.on("GET", "connection/get_received_profile/", m::received);
        m.on("GET", "connection/get_received_profile_blur_image/", m::receivedTeaser);
        m.on("POST", "connection/accept_connection_request/{id}/", (me, r) -> m.answer(me, r, "accepted"));
        m.on("POST", "connection/reject_connection_request/{id}/", (me, r) -> m.answer(me, r, "rejected"));
        m.on("POST", "connection/revoke_sent_request/{id}/", m::revoke);
        m.on("POST", "connection/block_connection/{id}/", m::blockConnection);
        m.on("GET", "connection/sent_request_list/", m::sentList);
        m.on("GET", "connection/get_sent_request_profile/{id}/", m::connectionProfile);
        m.on("GET", "chat/get_connected_user_list/", (me, r) -> m.chats(me, r, false));
        m.on("GET", "chat/get_chatlist_of_user/", (me, r) -> m.chats(me, r, true));
        m.on("GET", "chat/get_conversation_list/", m::conversation);
        m.on("POST", "chat/post_a_message/", m::post);
        m.on("PUT", "chat/like_unlike_message/{id}/", m::like);
        m.on("PUT", "chat/mark_as_seen/{id}/", m::seen);
        b.on("GET", "media/chat/{id}/", r -> {
            Message message = m.message(null, id(r));
            return message == null || message.media == null ? fail(404, "Not found") : new Backend.Reply(200, message.media);
        });
        return m;
    }

    /** The user with this mobile, as a member (recommended to the others from then on). */
    public Member member(String mobile) {
        return me(mobile);
    }

    /** The member with this mobile deleted their profile: gone from the others' lists and chats. */
    void delete(String mobile) {
        Member gone = byMobile.remove(mobile);
        if (gone != null) {
            synchronized (members) {
                members.remove(gone);
            }
            connections.values().removeIf(c -> c.from == gone || c.to == gone);
        }
    }

    /** The member with this id sends a connection request to the user with this mobile. */
    public int requestFrom(int memberId, String mobile) {
        Connection c = new Connection(b.nextId(), find(memberId), member(mobile));
        connections.put(c.id, c);
        return c.id;
    }

    /** The user with this mobile sends a connection request to the member with this id. */
    public int requestTo(String mobile, int memberId) {
        Connection c = new Connection(b.nextId(), member(mobile), find(memberId));
        connections.put(c.id, c);
        return c.id;
    }

    /** What the requesting member's phone does: posts a text into the chat of this connection. */
    public int messageFrom(int connectionId, String text) {
        Connection c = connections.get(connectionId);
        Message message = new Message(b.nextId(), c.from, text, null, null);
        c.messages.add(0, message);
        return message.id;
    }

    public Connection connection(int id) {
        return connections.get(id);
    }

    public List<Connection> connectionsOf(String mobile) {
        Member me = member(mobile);
        return connections.values().stream().filter(c -> c.from == me || c.to == me).collect(Collectors.toList());
    }

    // ---- matches ----

    private Backend.Reply recommended(Member me, Backend.Request r) {
        List<Member> next = candidates(me);
        if (locked(me) || next.isEmpty()) {
            return listState(me, next.size(), members.size() > 1);
        }
        return ok(map("detail", "OK", "result", map("id", next.get(0).id,
                "recommended_profile_info", complete(next.get(0)), "recommendation_status", "pending")));
    }

    private Backend.Reply recommendedTeaser(Member me, Backend.Request r) {
        List<Member> next = candidates(me);
        return locked(me) || next.isEmpty() ? listState(me, next.size(), members.size() > 1)
                : ok(map("detail", "OK", "result", map("blur_image", "", "count", next.size())));
    }

    private Backend.Reply pass(Member me, Backend.Request r, String blockReason) {
        Member other = find(id(r));
        if (other == null || !candidates(me).contains(other)) {
            return fail(404, "Profile not found");
        }
        passed.computeIfAbsent(me, k -> new HashSet<>()).add(other.id);
        if (blockReason != null) {
            return ok(map("detail", "Profile blocked", "result", "blocked"));
        }
        act(me);
        return ok(map("detail", "Profile skipped", "result", "skipped"));
    }

    private Backend.Reply sendRequest(Member me, Backend.Request r) {
        Member other = find(id(r));
        if (other == null || !candidates(me).contains(other)) {
            return fail(404, "Profile not found");
        }
        if (locked(me)) {
            return fail(403, "Upgrade to send more requests");
        }
        act(me);
        Connection c = new Connection(b.nextId(), me, other);
        connections.put(c.id, c);
        return ok(map("detail", "Request sent", "result", "pending"));
    }

    private List<Member> candidates(Member me) {
        Set<Integer> done = passed.getOrDefault(me, Set.of());
        synchronized (members) {
            return members.stream().filter(p -> p != me && !done.contains(p.id)
                    && connections.values().stream().noneMatch(c -> c.other(me) == p && (c.from == me || c.to == me)))
                    .collect(Collectors.toList());
        }
    }

    // ---- received, sent ----

    private Backend.Reply received(Member me, Backend.Request r) {
        List<Connection> waiting = incoming(me);
        if (locked(me) || waiting.isEmpty()) {
            return listState(me, waiting.size(), false);
        }
        Connection c = waiting.get(0);
        return ok(map("detail", "OK", "result", map("id", c.id, "connection_profile_info", complete(c.from),
                "connection_status", c.status)));
    }

    private Backend.Reply receivedTeaser(Member me, Backend.Request r) {
        List<Connection> waiting = incoming(me);
        return locked(me) || waiting.isEmpty() ? listState(me, waiting.size(), false)
                : ok(map("detail", "OK", "result", map("blur_image", "", "count", waiting.size())));
    }

    /** Accept or reject a request sent to me; rejecting an accepted connection unmatches it. */
    private Backend.Reply answer(Member me, Backend.Request r, String status) {
        Connection c = connections.get(id(r));
        if (c != null && c.to == me && c.status.equals("pending")) {
            act(me);
            c.status = status;
            return ok(map("detail", "Request " + status, "result", status));
        }
        if (status.equals("rejected") && chat(me, id(r)) != null) {
            c.status = "unmatched";
            return ok(map("detail", "Unmatched", "result", c.status));
        }
        return fail(404, "Request not found");
    }

    private Backend.Reply revoke(Member me, Backend.Request r) {
        Connection c = connections.get(id(r));
        if (c == null || c.from != me || !c.status.equals("pending")) {
            return fail(404, "Request not found");
        }
        c.status = "revoked";
        return ok(map("detail", "Request revoked", "result", c.status));
    }

    private Backend.Reply blockConnection(Member me, Backend.Request r) {
        Connection c = connections.get(id(r));
        if (c == null || (c.from != me && c.to != me) || !(c.status.equals("pending") || c.status.equals("accepted"))) {
            return fail(404, "Connection not found");
        }
        c.status = "blocked";
        c.blockReason = reason(r);
        return ok(map("detail", "Profile blocked", "result", c.status));
    }

    private Backend.Reply sentList(Member me, Backend.Request r) {
        List<Object> sent = connections.values().stream().filter(c -> c.from == me && c.status.equals("pending"))
                .sorted((x, y) -> y.id - x.id)
                .map(c -> map("id", c.id, "sent_profile_info", card(c.to), "connection_status", c.status))
                .collect(Collectors.toList());
        return ok(page(sent, r.getInt("page", 1)));
    }

    private Backend.Reply connectionProfile(Member me, Backend.Request r) {
        Connection c = connections.get(id(r));
        if (c == null || (c.from != me && c.to != me) || !(c.status.equals("pending") || c.status.equals("accepted"))) {
            return fail(404, "Profile not found");
        }
        return ok(map("detail", "OK", "result", map("id", c.id, "connection_profile_info", complete(c.other(me)),
                "connection_status", c.status)));
    }

    private List<Connection> incoming(Member me) {
        return connections.values().stream().filter(c -> c.to == me && c.status.equals("pending"))
                .sorted((x, y) -> x.id - y.id).collect(Collectors.toList());
    }

    // ---- chat ----

    /** Accepted connections: without messages (the connected strip) or with them (the chat list, latest first). */
    private Backend.Reply chats(Member me, Backend.Request r, boolean withMessages) {
        List<Object> rows = connections.values().stream()
                .filter(c -> (c.from == me || c.to == me) && c.status.equals("accepted") && c.messages.isEmpty() != withMessages)
                .sorted((x, y) -> withMessages ? y.messages.get(0).id - x.messages.get(0).id : y.id - x.id)
                .map(c -> {
                    Map<String, Object> row = map("id", c.id, "connected_person_name", name(c.other(me)),
                            "connected_person_image", image(c.other(me)), "does_accepted_by_me", c.to == me, "i_am_verified", me.verified());
                    if (withMessages) {
                        Message last = c.messages.get(0);
                        row.put("last_message", last.content != null ? last.content : last.mediaType);
                        row.put("unseen_message_count", c.messages.stream().filter(x -> x.by != me && !x.seen).count());
                        row.put("last_message_date", last.created);
                    }
                    return row;
                }).collect(Collectors.toList());
        return rows.isEmpty() ? fail(400, "No Data Available") : ok(page(rows, r.getInt("page", 1)));
    }

    private Backend.Reply conversation(Member me, Backend.Request r) {
        Connection c = chat(me, r.getInt("id", -1));
        if (c == null) {
            return fail(404, "Connection not found");
        }
        if (c.messages.isEmpty()) {
            return fail(400, "No Data Available");
        }
        return ok(page(c.messages.stream().map(x -> message(me, x)).collect(Collectors.toList()), r.getInt("page", 1)));
    }

    private Backend.Reply post(Member me, Backend.Request r) {
        Connection c = chat(me, r.getInt("connection", -1));
        if (c == null) {
            return fail(404, "Connection not found");
        }
        String content = r.get("content");
        byte[] media = r.files.get("media");
        String type = media == null ? null : mediaType(media);
        if ((content == null || content.isEmpty()) && media == null) {
            return fail(400, "Message can not be empty");
        }
        if (media != null && type == null) {
            return fail(400, "Only images and PDF files can be sent");
        }
        Message message = new Message(b.nextId(), me, content, media, type);
        c.messages.add(0, message);
        return ok(map("detail", "Message sent", "result", message(me, message)));
    }

    private Backend.Reply like(Member me, Backend.Request r) {
        Message message = message(me, id(r));
        JsonObject body = new Gson().fromJson(r.body, JsonObject.class);
        if (message == null || body == null || !body.has("is_liked")) {
            return fail(404, "Message not found");
        }
        message.liked = body.get("is_liked").getAsBoolean();
        return ok(map("detail", message.liked ? "Liked" : "Unliked", "result", String.valueOf(message.liked)));
    }

    private Backend.Reply seen(Member me, Backend.Request r) {
        Connection c = chat(me, id(r));
        if (c == null) {
            return fail(404, "Connection not found");
        }
        c.messages.stream().filter(x -> x.by != me).forEach(x -> x.seen = true);
        return ok(map("detail", "Marked as seen", "result", "seen"));
    }

    private Connection chat(Member me, int id) {
        Connection c = connections.get(id);
        return c != null && (c.from == me || c.to == me) && c.status.equals("accepted") ? c : null;
    }

    /** The message with this id in one of my chats (any chat when me is null). */
    private Message message(Member me, int id) {
        for (Connection c : connections.values()) {
            if (me == null || chat(me, c.id) != null) {
                for (Message x : c.messages) {
                    if (x.id == id) {
                        return x;
                    }
                }
            }
        }
        return null;
    }

    private Map<String, Object> message(Member me, Message x) {
        return map("id", x.id, "content", x.content, "media", x.media == null ? null : b.libUrl() + "media/chat/" + x.id + "/",
                "media_type", x.mediaType, "created", x.created, "is_liked", x.liked, "is_message_by_me", x.by == me,
                "is_system_message", false, "is_typing", false);
    }

    /** The kind of an uploaded file, from its first bytes: JPEG, PNG or PDF. */
    private static String mediaType(byte[] file) {
        String head = new String(file, 0, Math.min(8, file.length), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (head.startsWith("%PDF")) {
            return "pdf";
        }
        return head.startsWith("\u00ff\u00d8") || head.startsWith("\u0089PNG") ? "image" : null;
    }

    // ---- shared ----

    private interface MemberRoute {
        Backend.Reply handle(Member me, Backend.Request r) throws Exception;
    }

    private void on(String method, String path, MemberRoute route) {
        b.on(method, "api/" + path, r -> {
            String mobile = users.user(r);
            return mobile == null ? fail(401, "Invalid token.") : route.handle(me(mobile), r);
        });
    }

    private Member me(String mobile) {
        return byMobile.computeIfAbsent(mobile, k -> {
            synchronized (members) {
                Member member = new Member(b.nextId(), k, b.profiles.user(k));
                members.add(member);
                return member;
            }
        });
    }

    private Member find(int id) {
        synchronized (members) {
            return members.stream().filter(p -> p.id == id).findFirst().orElse(null);
        }
    }

    private boolean locked(Member me) {
        return !me.plus() && actions.getOrDefault(me, 0) >= freeActions;
    }

    private void act(Member me) {
        actions.merge(me, 1, Integer::sum);
    }

    /** Why a list has nothing to show: locked (with how many wait), empty, or all done for now. */
    private Backend.Reply listState(Member me, int waiting, boolean hadAny) {
        boolean locked = locked(me) && waiting > 0;
        String detail = locked ? "Upgrade to see more profiles" : hadAny ? "You are all done for now" : "No profiles to show";
        return new Backend.Reply(400, map("detail", detail, "result", map("flag_locked_due_to_subscription", locked,
                "flag_all_done_for_now", !locked && hadAny, "flag_empty_list", !locked && !hadAny,
                "is_plus_user", me.plus(), "blur_image", "", "count", waiting)));
    }

    private String reason(Backend.Request r) {
        JsonObject body = new Gson().fromJson(r.body, JsonObject.class);
        return body != null && body.has("reason") ? body.get("reason").getAsString() : "";
    }

    private static Map<String, Object> page(List<Object> all, int page) {
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        List<Object> data = all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE));
        return map("detail", "OK", "result", map("count", all.size(), "total_pages", pages, "data", new ArrayList<>(data)));
    }

    private static String name(Member p) {
        return MatrimonyProfileRoutes.str(p.profile, "first_name") + " " + MatrimonyProfileRoutes.str(p.profile, "last_name");
    }

    /** The member's first photo, or null. */
    private static String image(Member p) {
        com.google.gson.JsonArray photos = MatrimonyProfileRoutes.photos(p.profile);
        return photos.size() == 0 ? null : MatrimonyProfileRoutes.str(photos.get(0).getAsJsonObject(), "image");
    }

    /** The card of a sent request: what the member saved. */
    private static Map<String, Object> card(Member p) {
        JsonObject u = p.profile;
        Object height = MatrimonyProfileRoutes.item("height", u);
        return map("first_name", MatrimonyProfileRoutes.str(u, "first_name"), "last_name", MatrimonyProfileRoutes.str(u, "last_name"),
                "image", image(p), "height", height,
                "formatted_height", height == null ? null : ((Map<?, ?>) height).get("name"), "religion", MatrimonyProfileRoutes.item("religion", u),
                "community", MatrimonyProfileRoutes.item("community", u), "current_city", MatrimonyProfileRoutes.str(u, "current_city"),
                "age", MatrimonyProfileRoutes.age(MatrimonyProfileRoutes.str(u, "dob")), "income_range", null,
                "occupation", null, "is_plus_user", p.plus(),
                "flag_photo_id_verified", p.verified(), "flag_gov_id_verified", p.verified());
    }

    /** The profile fields whose share of those the member has saved is the completion. */
    private static final List<String> FIELDS = List.of("first_name", "last_name", "gender", "dob", "current_city", "height",
            "religion", "community", "bio", "images");

    /** The full profile (UserCompleteDetailResponse): what the member saved. */
    private static Map<String, Object> complete(Member p) {
        JsonObject u = p.profile;
        long filled = FIELDS.stream().filter(k -> u.has(k) && !(u.get(k).isJsonArray() ? u.getAsJsonArray(k).isEmpty()
                : u.get(k).isJsonNull() || u.get(k).getAsString().isEmpty())).count();
        Map<String, Object> basic = card(p);
        basic.keySet().removeAll(List.of("image", "income_range", "occupation"));
        basic.putAll(map("gender", MatrimonyProfileRoutes.str(u, "gender"), "dob", MatrimonyProfileRoutes.str(u, "dob"),
                "bio", u.has("bio") ? MatrimonyProfileRoutes.str(u, "bio") : null, "home_town", u.has("home_town") ? MatrimonyProfileRoutes.str(u, "home_town") : null, "mother_tongue", null,
                "settle_down_in", null, "profile_completion_percentage", filled * 100 / FIELDS.size(), "total_field_filled", filled, "total_field_count", FIELDS.size(),
                "subscription_days_left", null, "profile_visibility", !u.has("is_public_account") || u.get("is_public_account").getAsBoolean()));
        return map("id", p.id, "basic_info", basic, "education_and_career_info",
                u.has("education") ? MatrimonyProfileRoutes.expand(u.getAsJsonObject("education")) : null,
                "images", MatrimonyProfileRoutes.photos(u), "family_info", null, "lifestyle_info", null, "interests", null);
    }

    private static int id(Backend.Request r) {
        return Integer.parseInt(r.path.replaceFirst(".*/(\\d+)/$", "$1"));
    }

    private static Backend.Reply fail(int status, String message) {
        return new Backend.Reply(status, map("detail", message));
    }
}
