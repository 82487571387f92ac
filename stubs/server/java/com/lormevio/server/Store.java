package com.lormevio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The replacement server's in-memory data: one list of JSON objects per kind ("users", "videos",
 * ...), loaded from seed.json (each top-level array is a kind) and changed by the routes. An
 * object's id is its "id" field unless seed.json's "_keys" names another field for its kind.
 * Routes run one at a time (the server locks the store), so handlers need no locking.
 */
public final class Store {

    private final Map<String, List<JsonObject>> mKinds = new LinkedHashMap<>();
    private final Map<String, String> mKeys = new HashMap<>();
    private final Map<String, Long> mTokens = new HashMap<>();

    static Store load(File seed) throws IOException {
        Store s = new Store();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = s.list(e.getKey());
                for (JsonElement o : e.getValue().getAsJsonArray()) l.add(o.getAsJsonObject());
            } else if (e.getKey().equals("_keys")) {
                for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) {
                    s.mKeys.put(k.getKey(), k.getValue().getAsString());
                }
            }
        }
        return s;
    }

    /** The live list of a kind (created empty when the seed has none). */
    public synchronized List<JsonObject> list(String kind) {
        return mKinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The id field name of a kind. */
    public String key(String kind) {
        return mKeys.getOrDefault(kind, "id");
    }

    public long id(String kind, JsonObject o) {
        JsonElement v = o.get(key(kind));
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    public synchronized JsonObject find(String kind, long id) {
        for (JsonObject o : list(kind)) if (id(kind, o) == id) return o;
        return null;
    }

    /** Like find, but answers code 404 with msg when there is no such object. */
    public synchronized JsonObject need(String kind, long id, String msg) {
        JsonObject o = find(kind, id);
        if (o == null) throw new Request.Fail(Request.CODE_NOT_FOUND, msg);
        return o;
    }

    public synchronized long nextId(String kind) {
        long max = 0;
        for (JsonObject o : list(kind)) max = Math.max(max, id(kind, o));
        return max + 1;
    }

    /** Appends o, giving it the next id when it has none; returns o. */
    public synchronized JsonObject add(String kind, JsonObject o) {
        if (id(kind, o) == 0) o.addProperty(key(kind), nextId(kind));
        list(kind).add(o);
        return o;
    }

    public synchronized boolean remove(String kind, long id) {
        return list(kind).removeIf(o -> id(kind, o) == id);
    }

    /** The objects of a kind whose field equals value (compared as text, so 3 matches "3"). */
    public synchronized List<JsonObject> where(String kind, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(kind)) if (eq(o.get(field), value)) out.add(o);
        return out;
    }

    /** The first object of a kind whose fields equal the given field/value pairs, or null. */
    public synchronized JsonObject first(String kind, Object... fieldValues) {
        outer:
        for (JsonObject o : list(kind)) {
            for (int i = 0; i < fieldValues.length; i += 2) {
                if (!eq(o.get((String) fieldValues[i]), fieldValues[i + 1])) continue outer;
            }
            return o;
        }
        return null;
    }

    public synchronized int count(String kind, String field, Object value) {
        return where(kind, field, value).size();
    }

    private static boolean eq(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) return value == null;
        if (value == null || !e.isJsonPrimitive()) return false;
        if (value instanceof Number && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsDouble() == ((Number) value).doubleValue();
        }
        return e.getAsString().equals(String.valueOf(value));
    }

    /** Items from offset, at most size of them. */
    public static List<JsonObject> page(List<JsonObject> l, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), l.size());
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(size, 0))));
    }

    /**
     * Cursor paging for a list ordered newest first: the first size items whose id is below
     * lastId (all ids when lastId is 0).
     */
    public List<JsonObject> pageBefore(String kind, List<JsonObject> newestFirst, long lastId, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst) {
            if (out.size() >= size) break;
            if (lastId <= 0 || id(kind, o) < lastId) out.add(o);
        }
        return out;
    }

    /** A new sign-in token for the user. */
    public synchronized String newToken(long userId) {
        String t = UUID.randomUUID().toString();
        mTokens.put(t, userId);
        return t;
    }

    public synchronized long userIdForToken(String token) {
        Long id = mTokens.get(token);
        return id == null ? 0 : id;
    }
}
