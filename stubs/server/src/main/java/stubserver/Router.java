// The backend replacement (stubs/server): the routing table, request parsing and the JSON envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps "METHOD path" to a handler. Paths under {@code app/driver/} need a known bearer token;
 * {@code /stub/*} (the passenger's and the tester's side) and the file downloads do not.
 * Every handler runs while holding the store's lock, so the state needs no other locking.
 */
final class Router implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint. */
    interface Handler {
        Object handle(Req r) throws Refused;
    }

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> open = new LinkedHashMap<>();

    Router(Store store) {
        this.store = store;
        AccountApi account = new AccountApi(store);
        OrderApi orders = new OrderApi(store);
        WalletApi wallet = new WalletApi(store);
        ContentApi content = new ContentApi(store);
        account.register(this);
        orders.register(this);
        wallet.register(this);
        content.register(this);
    }

    /** An endpoint that needs a signed-in driver. */
    void auth(String method, String path, Handler h) {
        routes.put(method + " /" + path, h);
    }

    /** An endpoint open to anyone. */
    void open(String method, String path, Handler h) {
        routes.put(method + " /" + path, h);
        open.put(method + " /" + path, h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            if (method.equals("GET") && path.startsWith("/file/")) {
                byte[][] file;
                synchronized (store) {
                    file = store.file(path.substring("/file/".length()));
                }
                if (file == null) {
                    send(ex, 404, fail("404", "文件不存在"));
                } else {
                    send(ex, 200, new String(file[0], StandardCharsets.UTF_8), file[1]);
                }
                return;
            }
            Handler h = routes.get(method + " " + path);
            String key = method + " " + path;
            if (h == null) {
                h = routes.get(method + " " + pattern(path));
                key = method + " " + pattern(path);
            }
            if (h == null && method.equals("GET") && path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", h5(path.substring("/h5/".length()), Req.parse(ex)));
                return;
            }
            if (h == null && (path.startsWith("/oauth/2.0/") || path.startsWith("/rest/2.0/face/"))) {
                // the face service the app calls directly: as a licence server, it always refuses
                send(ex, 401, "application/json", "{\"error\":\"invalid_client\",\"error_description\":\"licence refused\"}");
                return;
            }
            if (h == null) {
                send(ex, 404, fail("404", "接口不存在: " + method + " " + path));
                return;
            }
            Req req = Req.parse(ex);
            byte[] json;
            synchronized (store) {
                if (!open.containsKey(key)) {
                    req.driver = store.driverByToken(req.header("Authorization"));
                    if (req.driver == null) {
                        send(ex, 401, fail("401", "登录已失效"));
                        return;
                    }
                }
                try {
                    Object result = h.handle(req);
                    json = json(result instanceof Reply ? (Reply) result : Reply.ok(result));
                } catch (Refused refused) {
                    send(ex, refused.http, fail(refused.code, refused.getMessage()));
                    return;
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", json);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, fail("500", "服务器内部错误: " + e));
        } finally {
            ex.close();
        }
    }

    /** "/stub/orders/12/cancel" -> "/stub/orders/{id}/cancel". */
    private static String pattern(String path) {
        return path.replaceAll("/\\d+(?=/|$)", "/{id}");
    }

    /**
     * The H5 pages the app's web views load: rich-text?code= (an agreement or notice from the data
     * file's richTexts) and course?title=&time=&content= (a course page built from its fields; the
     * content is the course's own HTML).
     */
    private String h5(String page, Req q) {
        String title;
        String body;
        if (page.equals("course")) {
            title = q.p("title", "");
            body = "<p>" + escape(q.p("time", "")) + "</p>" + q.p("content", "");
        } else {
            JsonObject text = page.equals("rich-text") ? store.data.obj("richTexts").getAsJsonObject(q.p("code", "")) : null;
            title = text == null ? "页面不存在" : text.get("title").getAsString();
            body = text == null ? "" : "<p>" + escape(text.get("content").getAsString()) + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply fail(String code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    private static void send(HttpExchange ex, int status, Reply reply) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json(reply));
    }

    /** The envelope as JSON; data is written with the nulls inside it left out. */
    private static byte[] json(Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        if ("00000".equals(reply.code)) {
            o.add("data", GSON.toJsonTree(reply.data));
            o.addProperty("totalRows", reply.totalRows);
        }
        return ENVELOPE.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The envelope every answer travels in. */
    static final class Reply {
        String code = "00000";
        String msg = "成功";
        Object data;
        int totalRows;

        static Reply ok(Object data) {
            Reply r = new Reply();
            r.data = data;
            if (data instanceof List) {
                r.totalRows = ((List<?>) data).size();
            }
            return r;
        }

        /** One page of a list: pageNum (from 1) and pageSize from the request, totalRows = whole list. */
        static Reply page(List<?> all, Req req) {
            int size = Math.max(1, req.i("pageSize", 10));
            int from = Math.max(0, (req.i("pageNum", 1) - 1) * size);
            Reply r = new Reply();
            r.data = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
            r.totalRows = all.size();
            return r;
        }
    }

    /** A refused request: HTTP 200 with a code other than "00000", or an HTTP error status. */
    static final class Refused extends Exception {
        final String code;
        final int http;

        Refused(String msg) {
            this("A0400", 200, msg);
        }

        Refused(String code, int http, String msg) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    /** One request: its fields (query, JSON body or form) as strings, its uploaded files, its driver. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        String path;
        final List<Multipart.Part> files = new ArrayList<>();
        private final Map<String, List<String>> headers;
        JsonElement body;
        Store.Driver driver;

        private Req(Map<String, List<String>> headers) {
            this.headers = headers;
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req(ex.getRequestHeaders());
            r.path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                form(query, r.params);
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(r.header("Content-Type")).toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(raw, r.header("Content-Type"))) {
                    if (p.filename != null) {
                        r.files.add(p);
                    } else {
                        r.params.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                    }
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(raw, StandardCharsets.UTF_8), r.params);
            } else if (raw.length > 0) {
                r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (r.body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        r.params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
            return r;
        }

        private static void form(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A field, or null. */
        String p(String key) {
            return params.get(key);
        }

        /** A field that must be present and not blank. */
        String need(String key) throws Refused {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Refused("缺少参数: " + key);
            }
            return v.trim();
        }

        String p(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        double d(String key, double def) {
            try {
                return Double.parseDouble(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }
}
