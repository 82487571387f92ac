package com.lormevio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's routes of the home feed and grids, shares, the watch gold, sign,
 * greeting, hourly gold, start-up tasks and the update check.
 */
final class CoreRoutes {

    /** The recommend feed puts a chat room after this many rows and an ad after every AD_EVERY. */
    static final int ROOM_AT = 2;
    static final int AD_EVERY = 5;
    static final long HOUR_MS = 3600_000L;

    static void register(MockServer s) {
        s.get("video/feed", r -> {
            long me = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            if (r.intParam("type", 1) == 1) {
                List<JsonObject> videos = VideoRoutes.newestFirst(r.store, "videos", r.store.list("videos"));
                List<JsonObject> rooms = roomRows(r.store, me);
                List<JsonObject> ads = r.store.list("ads");
                for (JsonObject v : videos) {
                    if (rows.size() == ROOM_AT && !rooms.isEmpty()) rows.add(rooms.get(0));
                    if (!ads.isEmpty() && rows.size() % AD_EVERY == AD_EVERY - 1) rows.add(row("advertising", ads.get(0)));
                    rows.add(row("video", VideoRoutes.video(r.store, v, me)));
                }
            } else {
                rows = gridRows(r, "channel", r.intParam("type", 1));
            }
            return r.ok(page(rows, r.intParam("offset", 0), r.intParam("size", 10)));
        });
        s.get("video/grid", r -> page(r, gridRows(r, r.need("type"), r.longParam("id"))));
        s.get("video/follow", r -> page(r, gridRows(r, "follow", 0)));
        s.post("video/share", r -> {
            JsonObject v = VideoRoutes.needVideo(r);
            int shares = (v.has("share_count") ? v.get("share_count").getAsInt() : 0) + 1;
            v.addProperty("share_count", shares);
            return r.ok(shares);
        });
        s.get("video/motivation", r -> {
            long me = r.needUser(), vid = r.store.id("videos", VideoRoutes.needVideo(r));
            boolean first = r.store.first("golds", "user_id", me, "video_id", vid) == null;
            if (first) addGold(r.store, me, "watch", vid, 10);
            JsonObject m = new JsonObject();
            m.addProperty("video_gold", first ? 10 : 0);
            m.addProperty("share_gold", 20);
            m.addProperty("share_user_count", r.store.count("golds", "video_id", vid));
            m.addProperty("is_new_share_stage", 0);
            m.add("video_ad", r.store.list("ads").isEmpty() ? null : r.store.list("ads").get(0));
            return r.ok(m);
        });
        s.get("video/room", r -> {
            JsonObject room = r.store.need("rooms", r.longParam("group_id"), "房间不存在");
            JsonObject o = new JsonObject();
            o.addProperty("room_id", r.store.id("rooms", room));
            o.add("owner", VideoRoutes.user(r.store, room.get("owner_id").getAsLong(), r.userId()));
            JsonArray admins = new JsonArray();
            for (var id : room.getAsJsonArray("admin_ids")) admins.add(VideoRoutes.user(r.store, id.getAsLong(), r.userId()));
            o.add("admin", admins);
            o.addProperty("block", room.get("block").getAsInt());
            return r.ok(o);
        });
        s.post("home/sign", r -> {
            long me = r.needUser();
            String today = LocalDate.now().toString();
            if (r.store.first("signs", "user_id", me, "date", today) != null) throw new Request.Fail(400, "今天已经签到过了");
            JsonObject sign = new JsonObject();
            sign.addProperty("user_id", me);
            sign.addProperty("date", today);
            r.store.add("signs", sign);
            return r.ok(addGold(r.store, me, "sign", 0, 10));
        });
        s.get("home/greet", r -> {
            long me = r.userId();
            String today = LocalDate.now().toString();
            if (me == 0 || r.store.first("greets", "user_id", me, "date", today) != null) return r.ok("");
            JsonObject greet = new JsonObject();
            greet.addProperty("user_id", me);
            greet.addProperty("date", today);
            r.store.add("greets", greet);
            return r.ok("你好，" + r.store.find("users", me).get("nickname").getAsString() + "！今天也要开心哦");
        });
        s.get("home/gold/status", r -> {
            JsonObject h = new JsonObject();
            h.addProperty("can_click", goldReady(r.store, r.needUser()) ? 1 : 0);
            return r.ok(h);
        });
        s.post("home/gold/receive", r -> {
            long me = r.needUser();
            if (!goldReady(r.store, me)) throw new Request.Fail(400, "金币还没准备好");
            return r.ok(addGold(r.store, me, "hourly", 0, 5));
        });
        s.get("home/follow/unread", r -> {
            long me = r.needUser();
            int unread = 0;
            for (JsonObject v : gridRows(r, "follow", 0)) {
                if (r.store.first("watches", "user_id", me, "video_id", v.getAsJsonObject("video").get("video_id").getAsLong()) == null) unread++;
            }
            return r.ok(unread);
        });
        s.post("app/device", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("user_id", r.userId());
            d.addProperty("imei", r.param("imei", ""));
            d.addProperty("mac", r.param("mac", ""));
            r.store.add("devices", d);
            return r.ok(1);
        });
        s.post("account/token/refresh", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("user_id", r.needUser());
            r.store.add("token_refreshes", t);
            return r.ok(1);
        });
        s.get("contact/count", r -> {
            // users who follow the signed-in user and are not followed back
            long me = r.userId();
            int count = 0;
            for (JsonObject f : r.store.where("follows", "follow_user_id", me)) {
                if (r.store.first("follows", "user_id", me, "follow_user_id", f.get("user_id").getAsLong()) == null) count++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("new_user_count", me == 0 ? 0 : count);
            return r.ok(c);
        });
        s.get("app/update", r -> {
            JsonObject newest = null;
            for (JsonObject v : r.store.list("app_versions")) {
                if (v.get("version_code").getAsInt() > r.intParam("version_code", 0)
                        && (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt())) newest = v;
            }
            return r.ok(newest);
        });
    }

    /** Rows of a grid: "user" (id 0 = the signed-in user), "event", "music", "follow", "channel" or "live". */
    static List<JsonObject> gridRows(Request r, String type, long id) {
        long me = r.userId();
        if (type.equals("live")) return roomRows(r.store, me);
        String field = type.equals("user") ? "user_id" : type.equals("event") ? "event_id" : type.equals("music") ? "music_id"
                : type.equals("channel") ? "channel_id" : null;
        if (type.equals("user") && id == 0) id = r.needUser();
        if (type.equals("follow")) r.needUser();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : VideoRoutes.newestFirst(r.store, "videos", r.store.list("videos"))) {
            if (field != null && (!v.has(field) || v.get(field).getAsLong() != id)) continue;
            if (type.equals("follow") && r.store.first("follows", "user_id", me, "follow_user_id", v.get("user_id").getAsLong()) == null) continue;
            rows.add(row("video", VideoRoutes.video(r.store, v, me)));
        }
        return rows;
    }

    static List<JsonObject> roomRows(Store st, long viewer) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : st.list("rooms")) {
            JsonObject g = new JsonObject();
            g.addProperty("group_id", st.id("rooms", room));
            g.add("user", VideoRoutes.user(st, room.get("owner_id").getAsLong(), viewer));
            rows.add(row("chat_room", g));
        }
        return rows;
    }

    static JsonObject row(String type, JsonObject member) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.add(type, member);
        return row;
    }

    static JsonObject page(Request r, List<JsonObject> rows) {
        return r.ok(page(rows, r.intParam("offset", 0), r.intParam("size", 20)));
    }

    static JsonObject page(List<JsonObject> rows, int offset, int size) {
        JsonArray a = new JsonArray();
        Store.page(rows, offset, size).forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("has_more", offset + size < rows.size());
        return o;
    }

    static boolean goldReady(Store st, long user) {
        for (JsonObject g : st.where("golds", "user_id", user)) {
            if (g.get("kind").getAsString().equals("hourly") && System.currentTimeMillis() - g.get("time").getAsLong() < HOUR_MS) return false;
        }
        return true;
    }

    static int addGold(Store st, long user, String kind, long videoId, int gold) {
        JsonObject g = new JsonObject();
        g.addProperty("user_id", user);
        g.addProperty("kind", kind);
        g.addProperty("video_id", videoId);
        g.addProperty("gold", gold);
        g.addProperty("time", System.currentTimeMillis());
        st.add("golds", g);
        return gold;
    }
}
