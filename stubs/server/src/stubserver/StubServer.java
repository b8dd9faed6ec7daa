package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stands in for the app's server, which is not here: every address the app calls (util.Urls),
 * over the JDK's HTTP server, with in-memory data seeded from seed.json beside it. Answers are
 * the envelope {"code":200,"msg":"…","data":…}; a request under /api without a live "token"
 * header, LOGIN aside, gets code 505. Writes change what later reads return; reset() reloads the
 * seed. The routes of each area are in the *Api classes.
 *
 * Alone: java stubserver.StubServer [port, default 8080] [seed file].
 */
public class StubServer {
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** A failed request: the code and msg of the envelope. */
    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a route gets: path parameters, query or form parameters, the JSON body, the nurse. */
    static class Req {
        String method;
        List<String> pathParams = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        String token;
        JsonObject nurse;

        String path(int i) {
            return pathParams.get(i);
        }

        String param(String key, String fallback) {
            String value = params.get(key);
            return value == null ? fallback : value;
        }

        int intParam(String key, int fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }
    }

    interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final File seedFile;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private JsonObject db;
    private int nextId;

    public StubServer(int port, File seedFile) throws IOException {
        this.seedFile = seedFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        reset();
        CoreApi.register(this);
        ResidentApi.register(this);
        IllnessApi.register(this);
        MissionApi.register(this);
        StaffApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StubServer stub = new StubServer(port, seed);
        stub.start();
        System.out.println("Stub server on http://127.0.0.1:" + stub.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The in-memory data, as the seed file shapes it. */
    public synchronized JsonObject db() {
        return db;
    }

    /** Reloads the seed: every write is gone, every token too. */
    public synchronized void reset() throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        images.clear();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        nextId = 1000;
        // Schedule times are offsets in minutes from now, so the next task and its countdown show.
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (JsonElement e : db.getAsJsonArray("schedules")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("scheduleTime", TIME.format(new Date(now + s.remove("offsetMinutes").getAsLong() * 60000)));
        }
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route that takes no token. */
    void openRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    synchronized String login(int nurseId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, nurseId);
        return token;
    }

    synchronized int newId() {
        return nextId++;
    }

    synchronized String storeImage(String name, byte[] bytes) {
        String path = "upload/" + newId() + "_" + name;
        images.put(path, bytes);
        return path;
    }

    // ---- data helpers for the routes ----

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> where(JsonArray table, Predicate<JsonObject> test) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : table) {
            if (test.test(e.getAsJsonObject())) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    static JsonObject find(JsonArray table, String key, String value, String what) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        throw new ApiException(500, what + "不存在");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** data {"list": page pageNum of pageSize, "hasNextPage": …, "total": …}. */
    static JsonObject page(List<JsonObject> all, Req req, int defaultSize) {
        int pageNum = Math.max(1, req.intParam("pageNum", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", defaultSize));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonObject page = new JsonObject();
        page.add("list", array(all.subList(from, to)));
        page.addProperty("hasNextPage", to < all.size());
        page.addProperty("total", all.size());
        return page;
    }

    /** Copies the body's values of these keys onto the target. */
    static void copy(JsonObject body, JsonObject target, String... keys) {
        for (String key : keys) {
            if (body.has(key)) {
                target.add(key, body.get(key));
            }
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                byte[] image;
                synchronized (this) {
                    image = images.get(URLDecoder.decode(path.substring(5), "UTF-8"));
                }
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            if (path.equals("/app/version")) {
                send(exchange, 200, "application/json; charset=utf-8", CoreApi.version(this, exchange).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/app/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive", "stub apk".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/web/") || path.startsWith("/h5")) {
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = dispatch(exchange, path);
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
            } else {
                // Nulls are sent as the app's server sends them: the screens test for JSON null.
                send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(HttpExchange exchange, String path) throws Exception {
        String[] parts = path.substring(1).split("/");
        for (Route route : routes) {
            if (!route.method.equals(exchange.getRequestMethod()) || route.parts.length != parts.length) {
                continue;
            }
            Req req = new Req();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].startsWith("{")) {
                    req.pathParams.add(URLDecoder.decode(parts[i], "UTF-8"));
                } else {
                    match = route.parts[i].equals(parts[i]);
                }
            }
            if (!match) {
                continue;
            }
            req.method = route.method;
            parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
            readBody(exchange, req);
            JsonObject answer = new JsonObject();
            synchronized (this) {
                req.token = exchange.getRequestHeaders().getFirst("token");
                Integer nurseId = req.token == null ? null : tokens.get(req.token);
                if (!route.open && nurseId == null) {
                    answer.addProperty("code", 505);
                    answer.addProperty("msg", "登录已过期，请重新登录");
                    return answer;
                }
                if (nurseId != null) {
                    req.nurse = find(table("nurses"), "id", String.valueOf(nurseId), "护理员");
                }
                try {
                    JsonElement data = route.handler.handle(req);
                    answer.addProperty("code", 200);
                    answer.addProperty("msg", "操作成功");
                    if (data != null) {
                        answer.add("data", data);
                    }
                } catch (ApiException e) {
                    answer = new JsonObject();
                    answer.addProperty("code", e.code);
                    answer.addProperty("msg", e.getMessage());
                }
            }
            return answer;
        }
        return null;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange exchange, Req req) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), req);
        }
    }

    /** Form fields into params, file parts into files under their file names. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headerStart = at + boundary.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + boundary, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(headerStart, headerEnd);
            byte[] content = text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                req.files.put(fileName, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
