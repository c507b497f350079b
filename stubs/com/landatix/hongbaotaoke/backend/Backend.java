/** Stand-in for the app's real server (not available): a small HTTP backend on 127.0.0.1 over the in-memory Store. */
package com.landatix.hongbaotaoke.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** Answers a request with an envelope (JSONObject) or a Raw body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Maps a row to the JSON a list shows. */
    public interface View {
        JSONObject of(JSONObject row) throws Exception;
    }

    /** Ends a handler with an error envelope. */
    public static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        public ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();

    private Backend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        LaunchApi.install(this);
        AccountApi.install(this);
        WalletApi.install(this);
        GoodsApi.install(this);
        DetailApi.install(this);
        MineApi.install(this);
        HongbaoApi.install(this);
        WishApi.install(this);
        VipApi.install(this);
        OutsideApi.install(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    public static Backend start(int port) throws Exception {
        Backend b = new Backend(port);
        b.server.start();
        System.out.println("[backend] listening on " + b.store.host);
        return b;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Serves path (e.g. "/files/*": a trailing "*" matches the last path segment, given as Req.arg). */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Serves HOST/v3/name. */
    public void api(String name, Handler h) {
        route("/v3/" + name, h);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("hongbaotaoke.port", 18931);
        start(port);
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if (!"GET".equals(method)) parse(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
            System.out.println("[backend] " + method + " " + path + " " + params);
            Handler h = routes.get(path);
            String arg = null;
            if (h == null) {
                int i = path.lastIndexOf('/');
                h = routes.get(path.substring(0, i + 1) + "*");
                arg = path.substring(i + 1);
            }
            String token = params.get("token"), auth = ex.getRequestHeaders().getFirst("Authorization");
            if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
            Object out;
            byte[] body;
            synchronized (store) {
                try {
                    if (h == null) throw new ApiError(5001, "not found: " + path, null);
                    out = h.handle(new Req(method, path, arg, params, store.user(token), store));
                } catch (ApiError e) {
                    out = envelope(e.code, e.getMessage(), e.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = envelope(5001, "服务器错误: " + e, null);
                }
                body = out instanceof Raw ? ((Raw) out).bytes : out.toString().getBytes("UTF-8");
            }
            ex.getResponseHeaders().set("Content-Type", out instanceof Raw ? ((Raw) out).type : "application/json; charset=utf-8");
            ex.sendResponseHeaders(h == null ? 404 : 200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static JSONObject envelope(int code, String message, Object data) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("message", message);
            return data == null ? o : o.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject ok(Object data) {
        return envelope(1001, "success", data);
    }

    static JSONObject ok(String message, Object data) {
        return envelope(1001, message, data);
    }

    static ApiError fail(int code, String message) {
        return new ApiError(code, message, null);
    }

    /**
     * l5-repository query: search=field:value;... (searchJoin=and|or; a bare word matches name/title text),
     * the given plain params as extra equality filters when sent, then orderBy/sortedBy.
     */
    static List<JSONObject> query(Req r, List<JSONObject> rows, String... plain) {
        Map<String, String> eq = new LinkedHashMap<>();
        List<String> words = new ArrayList<>();
        for (String part : r.str("search").split(";")) {
            int i = part.indexOf(':');
            if (i > 0) eq.put(part.substring(0, i), part.substring(i + 1));
            else if (!part.isEmpty()) words.add(part.toLowerCase());
        }
        boolean and = "and".equalsIgnoreCase(r.str("searchJoin"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean keep = true;
            for (String p : plain) if (!r.str(p).isEmpty() && !r.str(p).equals(row.optString(p))) keep = false;
            int hits = 0;
            for (Map.Entry<String, String> e : eq.entrySet()) if (e.getValue().equals(row.optString(e.getKey()))) hits++;
            for (String w : words) if (textOf(row).contains(w)) hits++;
            int asked = eq.size() + words.size();
            if (keep && (asked == 0 || (and ? hits == asked : hits > 0))) out.add(row);
        }
        final String by = r.str("orderBy");
        if (!by.isEmpty()) {
            Collections.sort(out, (a, b) -> compare(a.opt(by), b.opt(by)));
            if ("desc".equalsIgnoreCase(r.str("sortedBy"))) Collections.reverse(out);
        }
        return out;
    }

    private static String textOf(JSONObject row) {
        return (row.optString("name") + " " + row.optString("title") + " " + row.optString("short_title")
                + " " + row.optString("shop_name") + " " + row.optString("nickname")).toLowerCase();
    }

    static int compare(Object a, Object b) {
        String x = a == null ? "" : a.toString(), y = b == null ? "" : b.toString();
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    /**
     * One page (page, limit; 15 by default) of rows, in both list shapes: Fractal data[] + meta.pagination
     * (and meta.last_page/total) and Laravel data[] + last_page/current_page/total.
     */
    static JSONObject page(Req r, List<JSONObject> rows, View view) throws Exception {
        int per = Math.max(1, r.num("limit", 15)), total = rows.size(), last = Math.max(1, (total + per - 1) / per);
        int cur = Math.max(1, r.num("page", 1));
        JSONArray data = new JSONArray();
        for (JSONObject row : rows.subList(Math.min(total, (cur - 1) * per), Math.min(total, cur * per)))
            data.put(view == null ? row : view.of(row));
        JSONObject p = new JSONObject().put("total", total).put("count", data.length()).put("per_page", per)
                .put("current_page", cur).put("total_pages", last).put("links", new JSONArray());
        return new JSONObject().put("data", data)
                .put("meta", new JSONObject().put("pagination", p).put("total", total).put("last_page", last).put("current_page", cur))
                .put("total", total).put("per_page", per).put("current_page", cur).put("last_page", last);
    }
}
