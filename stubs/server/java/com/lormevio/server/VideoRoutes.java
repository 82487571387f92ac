package com.lormevio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video routes (the app's VideoService) and the shared renderers that turn stored users,
 * videos and comments into what a given viewer sees (counts, favor and follow state).
 */
public final class VideoRoutes {

    public static final int FOLLOW_NOT = 0;
    public static final int FOLLOW_DONE = 1;

    static void register(MockServer s) {
        s.get("video/list", r -> {
            // optional filters: user_id, event_id, music_id, channel_id; follow=1 keeps the videos of followed users
            List<JsonObject> l = new ArrayList<>();
            long me = r.userId();
            outer:
            for (JsonObject v : newestFirst(r.store, "videos", r.store.list("videos"))) {
                for (String k : new String[]{"user_id", "event_id", "music_id", "channel_id"}) {
                    if (r.longParam(k) != 0 && (!v.has(k) || v.get(k).getAsLong() != r.longParam(k))) continue outer;
                }
                if (r.intParam("follow", 0) == 1 && r.store.first("follows", "user_id", me, "follow_user_id", v.get("user_id").getAsLong()) == null) continue;
                l.add(v);
            }
            int offset = r.intParam("offset", 0), size = r.intParam("size", 20);
            return r.ok(videos(r.store, Store.page(l, offset, size), me, offset + size < l.size()));
        });
        s.post("video/upload", r -> {
            // multipart: file part "video" (or a raw body), optional "cover", text fields stored on the video
            long uid = r.needUser();
            Request.Upload f = r.file("video") != null ? r.file("video") : r.file("file");
            if (f == null) throw new Request.Fail(400, "缺少视频文件");
            JsonObject v = new JsonObject();
            r.params().forEach((k, t) -> {
                if (t.matches("-?\\d{1,18}")) v.addProperty(k, Long.parseLong(t));
                else v.addProperty(k, t);
            });
            v.addProperty("user_id", uid);
            v.addProperty("video_url", r.server.saveFile(f.filename, f.data));
            v.addProperty("share_url", v.get("video_url").getAsString());
            Request.Upload cover = r.file("cover");
            v.addProperty("cover_pic_url", cover == null ? "" : r.server.saveFile(cover.filename, cover.data));
            v.addProperty("create_time", System.currentTimeMillis() / 1000);
            r.store.add("videos", v);
            return r.ok(video(r.store, v, uid));
        });
        s.get("video/comment/list", r -> {
            JsonObject v = needVideo(r);
            List<JsonObject> all = newestFirst(r.store, "comments", r.store.where("comments", "video_id", r.store.id("videos", v)));
            List<JsonObject> page = r.store.pageBefore("comments", all, r.longParam("last_id"), r.intParam("size", 20));
            boolean more = !page.isEmpty() && r.store.id("comments", page.get(page.size() - 1)) > r.store.id("comments", all.get(all.size() - 1));
            return r.ok(comments(r.store, page, more, all.size()));
        });
        s.post("video/comment/send", r -> {
            JsonObject v = needVideo(r);
            JsonObject c = new JsonObject();
            c.addProperty("video_id", r.store.id("videos", v));
            c.addProperty("user_id", r.needUser());
            c.addProperty("reply_id", r.longParam("reply_id"));
            c.addProperty("content", r.need("content"));
            c.addProperty("create_time", System.currentTimeMillis() / 1000);
            r.store.add("comments", c);
            List<JsonObject> one = new ArrayList<>();
            one.add(c);
            return r.ok(comments(r.store, one, false, r.store.count("comments", "video_id", c.get("video_id").getAsLong())));
        });
        s.post("video/play", r -> {
            JsonObject v = needVideo(r);
            int plays = v.has("play_count") ? v.get("play_count").getAsInt() + 1 : 1;
            v.addProperty("play_count", plays);
            return r.ok(plays);
        });
        s.post("video/favor", r -> {
            JsonObject v = needVideo(r);
            long vid = r.store.id("videos", v), uid = r.needUser();
            JsonObject f = r.store.first("favors", "video_id", vid, "user_id", uid);
            if (r.intParam("is_favor", 1) == 1 && f == null) {
                f = new JsonObject();
                f.addProperty("video_id", vid);
                f.addProperty("user_id", uid);
                r.store.add("favors", f);
            } else if (r.intParam("is_favor", 1) == 0 && f != null) {
                r.store.list("favors").remove(f);
            }
            return r.ok(r.store.count("favors", "video_id", vid));
        });
        s.post("video/report", r -> {
            JsonObject rep = new JsonObject();
            for (String k : new String[]{"type", "to_user_id", "video_id", "content", "image_url"}) rep.addProperty(k, r.param(k, ""));
            rep.addProperty("user_id", r.userId());
            return r.ok(r.store.id("reports", r.store.add("reports", rep)));
        });
        s.post("video/delete", r -> {
            JsonObject v = needVideo(r);
            if (v.get("user_id").getAsLong() != r.needUser()) throw new Request.Fail(ChatRoutes.ERR_DENIED, "只能删除自己的视频");
            r.store.remove("videos", r.store.id("videos", v));
            return r.ok(1);
        });
        s.get("video/info", r -> {
            List<JsonObject> one = new ArrayList<>();
            one.add(needVideo(r));
            return r.ok(videos(r.store, one, r.userId(), false));
        });
        s.post("video/watch", r -> {
            long vid = r.store.id("videos", needVideo(r));
            JsonObject w = new JsonObject();
            w.addProperty("video_id", vid);
            w.addProperty("user_id", r.userId());
            w.addProperty("percentage", r.floatParam("percentage"));
            r.store.add("watches", w);
            return r.ok(r.store.count("watches", "video_id", vid));
        });
    }

    static JsonObject needVideo(Request r) {
        return r.store.need("videos", r.longParam("video_id"), "视频不存在");
    }

    /** The list sorted by id, newest (highest id) first. */
    public static List<JsonObject> newestFirst(Store st, String kind, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((a, b) -> Long.compare(st.id(kind, b), st.id(kind, a)));
        return out;
    }

    /** A user as the viewer sees them: follow state and counts. */
    public static JsonObject user(Store st, long userId, long viewer) {
        JsonObject u = st.find("users", userId);
        if (u == null) return null;
        JsonObject o = u.deepCopy();
        o.remove("phone");
        o.addProperty("is_follow", st.first("follows", "user_id", viewer, "follow_user_id", userId) != null ? FOLLOW_DONE : FOLLOW_NOT);
        o.addProperty("fans_count", st.count("follows", "follow_user_id", userId));
        o.addProperty("follow_count", st.count("follows", "user_id", userId));
        o.addProperty("video_count", st.count("videos", "user_id", userId));
        return o;
    }

    /** A video as the viewer sees it: its user, event and music, favor state and counts. */
    public static JsonObject video(Store st, JsonObject v, long viewer) {
        JsonObject o = v.deepCopy();
        long vid = st.id("videos", v);
        o.add("user", user(st, v.get("user_id").getAsLong(), viewer));
        JsonObject e = v.has("event_id") ? st.find("events", v.get("event_id").getAsLong()) : null;
        if (e != null) {
            e = e.deepCopy();
            e.add("create_user", user(st, e.get("create_user_id").getAsLong(), viewer));
        }
        o.add("event", e);
        if (v.has("music_id")) o.add("music", st.find("music", v.get("music_id").getAsLong()));
        o.addProperty("favor", st.first("favors", "video_id", vid, "user_id", viewer) != null ? 1 : 0);
        o.addProperty("favor_count", st.count("favors", "video_id", vid));
        o.addProperty("comment_count", st.count("comments", "video_id", vid));
        return o;
    }

    /** The video page reply (VideoEntity): list of rows {type:"video", video}, has_more. */
    public static JsonObject videos(Store st, List<JsonObject> page, long viewer, boolean hasMore) {
        JsonArray a = new JsonArray();
        for (JsonObject v : page) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "video");
            row.add("video", video(st, v, viewer));
            a.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("has_more", hasMore);
        return o;
    }

    /** The comment page reply (CommentEntity): list (each comment with its user), last_id, has_more, total. */
    public static JsonObject comments(Store st, List<JsonObject> page, boolean hasMore, int total) {
        JsonArray a = new JsonArray();
        for (JsonObject c : page) {
            JsonObject o = c.deepCopy();
            o.add("user", user(st, c.get("user_id").getAsLong(), 0));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("last_id", page.isEmpty() ? 0 : st.id("comments", page.get(page.size() - 1)));
        o.addProperty("has_more", hasMore);
        o.addProperty("total", total);
        return o;
    }
}
