/*
 * Stand-in for the app's own REST server, which can't be had here. A small in-memory HTTP server
 * on 127.0.0.1 (free port) that serves the endpoints the app calls, with real state: what a call
 * creates is listed afterwards, a bookmark toggles, a card keeps its fields. The e-card side is
 * served at url(), the matrimony library (AppConfig.baseUrl) at libUrl(). Tests and the start
 * command start it; nothing here is shipped with the app.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {

    /** One call: its method, path (without the leading slash) and every text parameter. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** Request headers, by lower-case name (first value). */
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** An answer: the HTTP status and the object written as JSON. */
    public static final class Reply {
        final int status;
        final Object body;
        /** Content type when set; else a byte[] body is a video, a String a page, anything else JSON. */
        String type;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Server-side settings the splash config hands out. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** Access tokens issued, by token, with the device they were issued to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The matrimony library's users and sessions. */
    public MatrimonyRoutes matrimony;
    /** The More menu's FAQ rows, reviews and pages, and the uploaded push tokens. */
    public MoreRoutes more;
    /** Video cards' render state. */
    public VideoRoutes videos;
    /** The wedding planner's teams, members, categories, tasks and user names. */
    public PlannerRoutes planner;
    /** The matrimony users' profiles and their other sign-ins. */
    public MatrimonyProfileRoutes profiles;
    /** Its recommendations, connection requests and chats. */
    public MatrimonyMatchRoutes matches;
    /** The user's own cards, their payments and guests. */
    public MyCardRoutes myCards;
    public GuestRoutes guests;
    /** Payments started, verified and cancelled, and the purchases made. */
    public PaymentRoutes payments;

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        MasterRoutes.register(backend);
        backend.planner = PlannerRoutes.register(backend);
        backend.videos = VideoRoutes.register(backend, backend.myCards = MyCardRoutes.register(backend, CardRoutes.register(backend)));
        backend.payments = PaymentRoutes.register(backend, backend.myCards);
        StripeRoutes.register(backend, backend.payments);
        backend.matrimony = MatrimonyRoutes.register(backend);
        backend.more = MoreRoutes.register(backend);
        backend.guests = GuestRoutes.register(backend);
        backend.profiles = MatrimonyProfileRoutes.register(backend, backend.matrimony);
        backend.matches = MatrimonyMatchRoutes.register(backend);
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String libUrl() {
        return url() + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The route registered for a call, so a test can wrap it. */
    public Route route(String method, String path) {
        return routes.get(method + " " + path);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** A web page (text/html) with the given title and body. */
    public static Reply page(String title, String body) {
        return new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** A file answer: the bytes with their content type. */
    public static Reply file(String type, byte[] bytes) {
        Reply reply = new Reply(200, bytes);
        reply.type = type;
        return reply;
    }

    public static Reply error(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        body.put("message", message);
        body.put("detail", message);
        return new Reply(status, body);
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The device an access token was issued to, or null when the token is unknown. */
    public String device(Request request) {
        String token = request.get("access_token");
        return token == null ? null : tokens.get(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Request request = new Request(exchange.getRequestMethod(), raw);
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
        }
        Route route = routes.get(request.method + " " + request.path);
        if (route == null) {
            // A path ending in a numeric id is served by the route registered with "{id}" there.
            route = routes.get(request.method + " " + request.path.replaceFirst("/\\d+/$", "/{id}/"));
        }
        Reply reply;
        try {
            reply = route == null ? error(404, "No such endpoint: " + request.path) : route.handle(request);
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        // Recorded once handled, so a test that sees the call also sees the state it changed.
        synchronized (calls) {
            calls.add(request.method + " " + request.path);
        }
        boolean html = reply.body instanceof String;
        boolean file = reply.body instanceof byte[];
        byte[] out = file ? (byte[]) reply.body : (html ? (String) reply.body : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : file ? "video/mp4" : html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
