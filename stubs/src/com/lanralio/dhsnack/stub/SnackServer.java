package com.lanralio.dhsnack.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the snack server (the real one at RetrofitUtils' default baseUrl is not part of
 * this project). Serves the static files of a data folder (default stubs/server-data) on
 * 127.0.0.1: promotion.json, dbVersion.json, snackDB.json, update.json and the images they name.
 * In .json and .html bodies the token {{baseUrl}} is replaced with this server's base URL
 * (e.g. "http://127.0.0.1:8765/"), so the data works on any port. Point the app at it with
 * -Dsnacks.baseUrl=&lt;getBaseUrl()&gt;. Tests may override a file with put(path, body).
 */
public final class SnackServer {
    public static final String TOKEN = "{{baseUrl}}";
    public static final int DEFAULT_PORT = 8765;

    private final Path dataDir;
    private final Map<String, byte[]> overrides = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
    private HttpServer server;
    private int port;

    public SnackServer() {
        this(Paths.get(System.getProperty("snacks.serverData", "stubs/server-data")));
    }

    public SnackServer(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one) and starts serving. */
    public synchronized SnackServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        this.port = server.getAddress().getPort();
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. "http://127.0.0.1:8765/" (with the trailing '/' Retrofit needs). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Serves body for path (e.g. "update.json") instead of the file; null removes the override. */
    public void put(String path, byte[] body) {
        if (body == null) overrides.remove(strip(path)); else overrides.put(strip(path), body);
    }

    public void put(String path, String body) {
        put(path, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    /** How many requests this path (e.g. "snackDB.json") has had. */
    public int hits(String path) {
        AtomicInteger n = hits.get(strip(path));
        return n == null ? 0 : n.get();
    }

    private static String strip(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = strip(ex.getRequestURI().getPath());
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = overrides.get(path);
            if (body == null) {
                Path file = dataDir.resolve(path).normalize();
                if (file.startsWith(dataDir) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
            String method = ex.getRequestMethod();
            if (body == null || !("GET".equals(method) || "HEAD".equals(method))) {
                ex.sendResponseHeaders(body == null ? 404 : 405, -1);
                return;
            }
            String type = contentType(path);
            if (type.startsWith("application/json") || type.startsWith("text/")) {
                body = new String(body, StandardCharsets.UTF_8).replace(TOKEN, getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(method)) {
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** Usage: SnackServer [port (default 8765)] [data folder (default stubs/server-data)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final SnackServer s = args.length > 1 ? new SnackServer(Paths.get(args[1])) : new SnackServer();
        s.start(port);
        System.out.println("Snack server stand-in serving " + s.dataDir + " at " + s.getBaseUrl());
        System.out.println("Point the app at it with -Dsnacks.baseUrl=" + s.getBaseUrl());
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { s.stop(); done.countDown(); }));
        done.await();
    }
}
