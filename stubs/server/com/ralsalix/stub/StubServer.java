/*
 * StubServer: a small in-memory STAND-IN for the app's REST server, for tests and manual runs only.
 * It is not the real server. It listens on 127.0.0.1:8089 and serves
 *   /api/...   the REST endpoints the app's Retrofit interfaces call (see Api.java),
 *   /web/...   tiny HTML pages (faq, privacy, terms),
 *   /track     a hit recorder (GET /track/hits lists the hits),
 *   /images/.. placeholder PNGs from the classpath.
 * All state comes from the classpath resource /seed.json and lives in memory; reset() reloads it.
 */
package com.ralsalix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;
    public static final String BASE = "http://" + HOST + ":" + PORT;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer running;
    private static Api api;            // current in-memory state; replaced by reset()

    private final HttpServer http;

    /** Starts the server once; later calls return the running instance. Threads are daemons. */
    public static synchronized StubServer start() {
        if (running == null) {
            if (api == null) api = new Api();
            running = new StubServer();
        }
        return running;
    }

    /** Reloads all in-memory state (data, tokens, tracking hits) from /seed.json. */
    public static synchronized void reset() {
        api = new Api();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server running at " + BASE + "/ (Ctrl+C to stop)");
        Thread.currentThread().join();
    }

    private StubServer() {
        // The HTTP dispatcher thread inherits daemon status from the thread that starts it.
        HttpServer[] box = new HttpServer[1];
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.createContext("/", StubServer::handle);
                s.start();
                box[0] = s;
            } catch (IOException e) {
                failure[0] = new UncheckedIOException("cannot bind " + BASE, e);
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw failure[0];
        http = box[0];
    }

    // ---------------------------------------------------------------- request / response plumbing

    /** An HTTP error answered as {"error": message}. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed request: method, decoded path segments, form fields + query parameters. */
    static final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> params = new LinkedHashMap<>();
        final String auth;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            List<String> parts = new ArrayList<>();
            for (String p : ex.getRequestURI().getRawPath().split("/")) {
                if (!p.isEmpty()) parts.add(decode(p.replace("+", "%2B")));
            }
            seg = parts.toArray(new String[0]);
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            auth = ex.getRequestHeaders().getFirst("Authorization");
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** Form field or query parameter; null when absent. */
        String p(String name) {
            return params.get(name);
        }

        /** Required, non-blank field (400 otherwise). */
        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new HttpError(400, "missing field: " + name);
            return v;
        }

        int needInt(String name) {
            try {
                return Integer.parseInt(need(name).trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "not a number: " + name);
            }
        }

        boolean needBool(String name) {
            String v = need(name).trim();
            if (!v.equals("true") && !v.equals("false")) throw new HttpError(400, "not a boolean: " + name);
            return v.equals("true");
        }

        /** True when the method matches and the segments match the pattern ("*" = any one segment). */
        boolean is(String m, String pattern, int from) {
            String[] pat = pattern.split("/");
            if (!method.equals(m) || seg.length - from != pat.length) return false;
            for (int i = 0; i < pat.length; i++) {
                if (!pat[i].equals("*") && !pat[i].equals(seg[from + i])) return false;
            }
            return true;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Resp json(int code, JsonElement e) {
            return new Resp(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp ok(JsonElement e) {
            return json(200, e);
        }

        static Resp error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(code, o);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp res;
        try {
            Req req = new Req(ex);
            synchronized (StubServer.class) {
                res = route(req, api);
            }
        } catch (HttpError e) {
            res = Resp.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            res = Resp.error(400, "bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private static Resp route(Req r, Api api) throws HttpError {
        String first = r.seg.length == 0 ? "" : r.seg[0];
        switch (first) {
            case "api":
                return api.handle(r);
            case "web":
                return web(r);
            case "track":
                if (r.is("GET", "track/hits", 0)) return Resp.ok(api.hits);
                if (r.seg.length == 1 && (r.method.equals("GET") || r.method.equals("POST"))) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("time", java.time.Instant.now().toString());
                    hit.addProperty("method", r.method);
                    hit.add("params", GSON.toJsonTree(r.params));
                    api.hits.add(hit);
                    return Resp.ok(hit);
                }
                break;
            case "images":
                if (r.is("GET", "images/*", 0)) return image(r.seg[1]);
                break;
            default:
                break;
        }
        throw new HttpError(404, "no such path");
    }

    private static final Map<String, String> PAGES = Map.of(
            "faq", "FAQ", "privacy", "Privacy Policy", "terms", "Terms of Use");

    private static Resp web(Req r) {
        String title = r.is("GET", "web/*", 0) ? PAGES.get(r.seg[1]) : null;
        if (title == null) {
            return new Resp(404, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><body><h1>Not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>Placeholder " + title + " page served by the test stub server.</p>"
                + "</body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Resp image(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+\\.png")) throw new HttpError(404, "no such image");
        try (InputStream in = StubServer.class.getResourceAsStream("/images/" + name)) {
            if (in == null) throw new HttpError(404, "no such image: " + name);
            return new Resp(200, "image/png", readAll(in));
        } catch (IOException e) {
            throw new HttpError(404, "cannot read image: " + name);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
