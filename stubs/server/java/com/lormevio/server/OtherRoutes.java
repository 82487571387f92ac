package com.lormevio.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's music, top-user and invite routes (see MockServer for the route API):
 * music by category (each seeded music without a url gets a short generated WAV, served under /files/),
 * the top-user channels and their ranked users, and the signed-in user's invited friends, invite
 * rewards and the week's top inviters.
 */
final class OtherRoutes {

    private static final long WEEK_SECONDS = 7 * 24 * 3600;

    static void register(MockServer s) {
        for (JsonObject m : s.store.list("music")) {
            if (!m.has("url") || m.get("url").getAsString().isEmpty()) {
                long id = s.store.id("music", m);
                try {
                    m.addProperty("url", s.saveFile("music_" + id + ".wav", wav(330 + 110 * (int) id)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        s.get("music/list", r -> {
            // category 0 lists all music
            int category = r.intParam("category", 0);
            List<JsonObject> l = category == 0 ? r.store.list("music") : r.store.where("music", "category_id", category);
            return r.ok(Store.page(l, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.get("user/top/channels", r -> r.ok(r.store.list("top_user_channels")));
        s.get("user/top/list", r -> {
            // users ranked by the channel's rank_by: "fans" (followers) or "videos" (published videos)
            JsonObject channel = r.store.need("top_user_channels", r.longParam("channel_id"), "榜单不存在");
            String by = channel.get("rank_by").getAsString().equals("fans") ? "fans_count" : "video_count";
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : r.store.list("users")) {
                users.add(VideoRoutes.user(r.store, r.store.id("users", u), r.userId()));
            }
            users.sort(Comparator.comparingInt((JsonObject u) -> u.get(by).getAsInt()).reversed());
            return r.ok(Store.page(users, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.get("invite/friends", r -> {
            long me = r.needUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : VideoRoutes.newestFirst(r.store, "invited_friends", r.store.where("invited_friends", "user_id", me))) {
                JsonObject o = new JsonObject();
                o.add("id", f.get("id"));
                o.add("user", VideoRoutes.user(r.store, f.get("friend_id").getAsLong(), me));
                o.add("create_time", f.get("create_time"));
                out.add(o);
            }
            return r.ok(Store.page(out, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.get("invite/rewards", r -> {
            List<JsonObject> l = VideoRoutes.newestFirst(r.store, "invite_rewards", r.store.where("invite_rewards", "user_id", r.needUser()));
            return r.ok(Store.page(l, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.get("invite/week_top", r -> {
            // inviters ranked by their invites of the last seven days
            long me = r.needUser(), since = System.currentTimeMillis() / 1000 - WEEK_SECONDS;
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (JsonObject f : r.store.list("invited_friends")) {
                if (f.get("create_time").getAsLong() >= since) counts.merge(f.get("user_id").getAsLong(), 1, Integer::sum);
            }
            List<JsonObject> out = new ArrayList<>();
            counts.entrySet().stream().sorted(Map.Entry.<Long, Integer>comparingByValue().reversed()).forEach(e -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", e.getKey());
                o.add("user", VideoRoutes.user(r.store, e.getKey(), me));
                o.addProperty("invite_count", e.getValue());
                out.add(o);
            });
            return r.ok(Store.page(out, r.intParam("offset", 0), r.intParam("size", 20)));
        });
    }

    /** Half a second of a sine tone as 8 kHz 16-bit mono WAV. */
    static byte[] wav(int hz) {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 16000, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes());
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) le(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)), 2);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
    }
}
