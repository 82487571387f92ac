package com.lormevio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One call to the replacement server: query, form and multipart fields as params, uploaded files,
 * the raw body, the signed-in user (from the "token" header) and the reply builders.
 */
public final class Request {

    /** Thrown by a handler to answer {code, msg}; code is never 0. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One file part of a multipart body (or the whole raw body, named "file"). */
    public static final class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    public static final String TOKEN_HEADER = "token";
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_NO_LOGIN = 401;

    public final MockServer server;
    public final Store store;
    public final String method;
    public final String path;
    private final Map<String, String> mParams = new HashMap<>();
    private final Map<String, Upload> mFiles = new HashMap<>();
    private final byte[] mBody;
    private final String mToken;

    Request(MockServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        mToken = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        mBody = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(mBody, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (mBody.length > 0 && !type.contains("json")) {
            mFiles.put("file", new Upload(param("filename", "upload.bin"), mBody));
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            mParams.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(mBody, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // after boundary and CRLF
            int next = indexOf(mBody, sep, start);
            if (next < 0 || start >= mBody.length) break;
            int headEnd = indexOf(mBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(mBody, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(mBody, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) mFiles.put(name, new Upload(filename, data));
            else if (name != null) mParams.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public String param(String name) {
        return mParams.get(name);
    }

    public String param(String name, String def) {
        String v = mParams.get(name);
        return v == null ? def : v;
    }

    public long longParam(String name) {
        String v = mParams.get(name);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    public int intParam(String name, int def) {
        String v = mParams.get(name);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    public float floatParam(String name) {
        String v = mParams.get(name);
        return v == null || v.isEmpty() ? 0f : Float.parseFloat(v);
    }

    /** A required param; answers code 400 when missing. */
    public String need(String name) {
        String v = mParams.get(name);
        if (v == null) throw new Fail(400, "缺少参数 " + name);
        return v;
    }

    public Map<String, String> params() {
        return mParams;
    }

    public byte[] body() {
        return mBody;
    }

    /** The body as JSON (for @Body calls). */
    public JsonElement json() {
        return JsonParser.parseString(new String(mBody, StandardCharsets.UTF_8));
    }

    /** A file part by its form name; a raw (non-form, non-JSON) body is the file "file". */
    public Upload file(String name) {
        return mFiles.get(name);
    }

    public Map<String, Upload> files() {
        return mFiles;
    }

    /** The signed-in user's id from the token header, 0 when there is none. */
    public long userId() {
        return mToken == null ? 0 : store.userIdForToken(mToken);
    }

    /** The signed-in user's id; answers code 401 when nobody is signed in. */
    public long needUser() {
        long id = userId();
        if (id == 0) throw new Fail(CODE_NO_LOGIN, "请先登录");
        return id;
    }

    /** The success reply {code:0, msg:"ok", data}; data may be a JsonElement, a bean-like object or null. */
    public JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : MockServer.GSON.toJsonTree(data));
        return o;
    }

    public JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }
}
