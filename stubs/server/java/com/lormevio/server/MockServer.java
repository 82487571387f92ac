package com.lormevio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The project's replacement for the app's backend (not the real service): a small in-memory HTTP
 * server on 127.0.0.1, seeded from stubs/server/seed.json. Every reply is the wrapper
 * {code, msg, data} (code 0 = success) computed from the stored and posted state. The *Routes
 * classes add the routes with {@link #get}/{@link #post}; files posted to uploads are served back
 * under /files/.
 */
public final class MockServer {

    public interface Handler {
        /** Returns the reply built with {@link Request#ok} or {@link Request#error}. */
        JsonObject handle(Request r) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    public final File filesDir;
    private final HttpServer mHttp;
    private final Map<String, Handler> mRoutes = new HashMap<>();

    private MockServer(int port) throws IOException {
        store = Store.load(seedFile());
        filesDir = Files.createTempDirectory("youle-server").toFile();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(Executors.newFixedThreadPool(4));
        VideoRoutes.register(this);
        AccountRoutes.register(this);
        CoreRoutes.register(this);
        ChatRoutes.register(this);
        OtherRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static MockServer start(int port) {
        try {
            MockServer s = new MockServer(port);
            s.mHttp.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("server start failed", e);
        }
    }

    /** "http://127.0.0.1:PORT/", the value for the app's youle.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public void stop() {
        mHttp.stop(0);
        ((java.util.concurrent.ExecutorService) mHttp.getExecutor()).shutdownNow();
    }

    /** Adds a route answering GET at path (no leading slash needed, e.g. "video/list"). */
    public void get(String path, Handler h) {
        mRoutes.put("GET " + norm(path), h);
    }

    /** Adds a route answering POST (form, multipart or raw body) at path. */
    public void post(String path, Handler h) {
        mRoutes.put("POST " + norm(path), h);
    }

    /** Stores bytes as a served file and returns its URL. */
    public String saveFile(String name, byte[] data) throws IOException {
        String safe = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(filesDir, safe).toPath(), data);
        return baseUrl() + "files/" + safe;
    }

    private static String norm(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private static File seedFile() {
        String p = System.getProperty("youle.seed");
        if (p != null) return new File(p);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found (set -Dyoule.seed)");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                File f = new File(filesDir, new File(path.substring(7)).getName());
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = "application/octet-stream";
                } else {
                    out = new byte[0];
                    status = 404;
                }
            } else {
                Handler h = mRoutes.get(ex.getRequestMethod() + " " + path);
                JsonObject reply;
                Request r = new Request(this, ex);
                if (h == null) {
                    reply = r.error(Request.CODE_NOT_FOUND, "no route " + ex.getRequestMethod() + " " + path);
                } else {
                    synchronized (store) {
                        try {
                            reply = h.handle(r);
                        } catch (Request.Fail f) {
                            reply = r.error(f.code, f.getMessage());
                        }
                    }
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Start command: java com.lormevio.server.MockServer [port] (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        MockServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("youle replacement server at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
