package com.lormevio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.List;
import java.util.UUID;

/**
 * The chat room routes: IM signatures and the IM service's callbacks (signature check, every
 * message before it is sent, joins and quits), room info, the mic queue of each room (the holder
 * first, then the waiting users) and the managers' actions on users. A room is named by its IM
 * group id, which is its room_id. Kinds: rooms (seed), im_sigs, room_members, mic_queue
 * (list order is queue order), room_flags (block, forbid), room_reports, deliver_offers.
 */
final class ChatRoutes {

    static final int ERR_SIG = 3;
    static final int ERR_FORBID = 4;
    static final int ERR_DENIED = 403;

    static void register(MockServer s) {
        s.get("im/usersig", r -> {
            long me = r.needUser();
            JsonObject sig = r.store.first("im_sigs", "user_id", me);
            if (sig == null) {
                sig = new JsonObject();
                sig.addProperty("user_id", me);
                sig.addProperty("user_sig", UUID.randomUUID().toString());
                r.store.list("im_sigs").add(sig);
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_sig", sig.get("user_sig").getAsString());
            return r.ok(o);
        });
        s.get("im/verify", r -> {
            long id = r.longParam("identifier");
            if (r.store.first("im_sigs", "user_id", id, "user_sig", r.param("user_sig", "")) == null) {
                throw new Request.Fail(ERR_SIG, "签名无效");
            }
            JsonObject o = new JsonObject();
            o.add("nickname", r.store.need("users", id, "用户不存在").get("nickname"));
            return r.ok(o);
        });
        s.post("im/callback", ChatRoutes::imCallback);
        s.get("chatroom/info", r -> r.ok(room(r, room(r.store, r.intParam("group_id", 0)))));
        s.get("chatroom/mic/list", r -> {
            JsonObject room = room(r.store, r.intParam("group_id", 0));
            JsonArray a = new JsonArray();
            for (JsonObject q : queue(r.store, room)) {
                long uid = q.get("user_id").getAsLong();
                JsonObject u = VideoRoutes.user(r.store, uid, r.userId());
                String stream = "rtmp://" + URI.create(r.server.baseUrl()).getHost() + "/live/"
                        + room.get("room_id").getAsInt() + "_" + uid;
                u.addProperty("play_url_rtmp", stream);
                u.addProperty("play_url_rtmp_acc", stream + "?acc=1");
                a.add(u);
            }
            return r.ok(a);
        });
        s.post("chatroom/mic/jump", r -> {
            JsonObject room = managed(r);
            List<JsonObject> q = queue(r.store, room);
            JsonObject e = entry(q, r.longParam("user_id"));
            int at = q.indexOf(e);
            if (at < 1) throw new Request.Fail(Request.CODE_NOT_FOUND, "该用户不在等待中");
            List<JsonObject> all = r.store.list("mic_queue");
            all.remove(e);
            all.add(all.indexOf(q.get(0)) + 1, e);
            return r.ok(at);
        });
        s.post("chatroom/mic/hold", r -> {
            List<JsonObject> q = queue(r.store, managed(r));
            if (q.isEmpty() || q.get(0).get("user_id").getAsLong() != r.longParam("user_id")) {
                throw new Request.Fail(Request.CODE_NOT_FOUND, "该用户不在麦上");
            }
            r.store.list("mic_queue").remove(q.get(0));
            return r.ok(null);
        });
        s.post("chatroom/mic/discard", r -> {
            JsonObject e = entry(queue(r.store, room(r.store, r.intParam("group_id", 0))), r.needUser());
            if (e == null) throw new Request.Fail(Request.CODE_NOT_FOUND, "你不在麦序中");
            r.store.list("mic_queue").remove(e);
            return r.ok(null);
        });
        s.post("chatroom/mic/kick", r -> {
            JsonObject e = entry(queue(r.store, managed(r)), r.longParam("user_id"));
            if (e == null) throw new Request.Fail(Request.CODE_NOT_FOUND, "该用户不在麦序中");
            r.store.list("mic_queue").remove(e);
            return r.ok(null);
        });
        s.post("chatroom/mic/unlimited", r -> {
            JsonObject e = entry(queue(r.store, managed(r)), r.longParam("user_id"));
            if (e == null) throw new Request.Fail(Request.CODE_NOT_FOUND, "该用户不在麦序中");
            e.addProperty("unlimited", r.intParam("unlimited", 1));
            return r.ok(null);
        });
        s.get("chatroom/member", r -> r.ok(member(r.store, room(r.store, r.intParam("group_id", 0)), r.longParam("user_id"), r.userId())));
        s.post("chatroom/member/set", r -> {
            JsonObject room = managed(r);
            long uid = r.store.id("users", r.store.need("users", r.longParam("user_id"), "用户不存在"));
            boolean on = r.intParam("value", 1) == 1;
            String flag = r.need("flag");
            if (flag.equals("admin")) {
                if (room.get("owner_id").getAsLong() != r.userId()) throw new Request.Fail(ERR_DENIED, "只有房主可以设置管理");
                JsonArray admins = room.getAsJsonArray("admin_ids");
                admins.remove(new com.google.gson.JsonPrimitive(uid));
                if (on) admins.add(uid);
            } else if (flag.equals("block") || flag.equals("forbid")) {
                flags(r.store, room, uid).addProperty(flag, on ? 1 : 0);
            } else {
                throw new Request.Fail(400, "未知操作");
            }
            return r.ok(member(r.store, room, uid, r.userId()));
        });
        s.post("chatroom/report", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("room_id", r.intParam("group_id", 0));
            o.addProperty("user_id", r.longParam("user_id"));
            o.addProperty("reporter_id", r.needUser());
            r.store.list("room_reports").add(o);
            return r.ok(null);
        });
        s.post("chatroom/kick", r -> {
            JsonObject room = managed(r);
            long uid = r.longParam("user_id");
            leave(r.store, room.get("room_id").getAsInt(), uid);
            return r.ok(null);
        });
    }

    /** The IM service's callback: a message (refused with a non-zero code), a join or a quit. */
    private static JsonObject imCallback(Request r) {
        JsonObject e = r.json().getAsJsonObject();
        String event = e.get("event").getAsString();
        long from = e.get("from").getAsLong();
        int group = e.get("group_id").isJsonNull() ? 0 : e.get("group_id").getAsInt();
        if (event.equals("join")) {
            if (r.store.first("room_members", "room_id", group, "user_id", from) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("room_id", group);
                m.addProperty("user_id", from);
                r.store.list("room_members").add(m);
            }
        } else if (event.equals("quit")) {
            leave(r.store, group, from);
        } else if (e.get("type").getAsInt() == 0) {
            if (flag(r.store, group, from, "forbid")) throw new Request.Fail(ERR_FORBID, "你已被禁言");
        } else {
            JsonObject cmd = JsonParser.parseString(e.get("body").getAsString()).getAsJsonObject();
            String command = cmd.has("command") && !cmd.get("command").isJsonNull() ? cmd.get("command").getAsString() : "";
            if (group != 0) {
                groupCommand(r.store, room(r.store, group), from, command, cmd);
            } else {
                c2cCommand(r.store, from, e.get("to").getAsLong(), command);
            }
        }
        return r.ok(null);
    }

    private static void groupCommand(Store st, JsonObject room, long from, String command, JsonObject cmd) {
        List<JsonObject> q = queue(st, room);
        if (command.equals("ApplyMic")) {
            if (flag(st, room.get("room_id").getAsInt(), from, "block")) throw new Request.Fail(ERR_DENIED, "您已被封禁");
            if (entry(q, from) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("room_id", room.get("room_id").getAsInt());
                o.addProperty("user_id", from);
                o.add("live_type", cmd.get("live_type"));
                o.addProperty("unlimited", 0);
                st.list("mic_queue").add(o);
            }
        } else if (command.equals("MicOffLine")) {
            if (!q.isEmpty() && q.get(0).get("user_id").getAsLong() == from) st.list("mic_queue").remove(q.get(0));
        }
    }

    /**
     * ApplyDeliverMic: the holder or a manager of the sender's room offers the main mic to a user;
     * AgreeDeliverMic: that user takes the offer and becomes the holder.
     */
    private static void c2cCommand(Store st, long from, long to, String command) {
        if (command.equals("ApplyDeliverMic")) {
            JsonObject m = st.first("room_members", "user_id", from);
            if (m == null) throw new Request.Fail(ERR_DENIED, "不在房间中");
            JsonObject room = room(st, m.get("room_id").getAsInt());
            List<JsonObject> q = queue(st, room);
            boolean holder = !q.isEmpty() && q.get(0).get("user_id").getAsLong() == from;
            if (!holder && !isManager(room, from)) throw new Request.Fail(ERR_DENIED, "无权递麦");
            JsonObject o = new JsonObject();
            o.addProperty("room_id", room.get("room_id").getAsInt());
            o.addProperty("from", from);
            o.addProperty("to", to);
            st.list("deliver_offers").add(o);
        } else if (command.equals("AgreeDeliverMic")) {
            JsonObject offer = st.first("deliver_offers", "from", to, "to", from);
            if (offer == null) throw new Request.Fail(Request.CODE_NOT_FOUND, "递麦已失效");
            st.list("deliver_offers").remove(offer);
            JsonObject room = room(st, offer.get("room_id").getAsInt());
            List<JsonObject> all = st.list("mic_queue");
            JsonObject mine = entry(queue(st, room), from);
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("room_id", room.get("room_id").getAsInt());
                mine.addProperty("user_id", from);
                mine.addProperty("live_type", "voice");
                mine.addProperty("unlimited", 0);
            }
            all.remove(mine);
            List<JsonObject> q = queue(st, room);
            int at = q.isEmpty() ? all.size() : all.indexOf(q.get(0));
            if (!q.isEmpty()) all.remove(q.get(0));
            all.add(at, mine);
        }
    }

    private static JsonObject room(Store st, int roomId) {
        return st.need("rooms", roomId, "房间不存在");
    }

    /** The room as the viewer sees it: owner, admins, and block (the viewer's). */
    private static JsonObject room(Request r, JsonObject room) {
        JsonObject o = new JsonObject();
        int id = room.get("room_id").getAsInt();
        o.addProperty("room_id", id);
        o.add("owner", VideoRoutes.user(r.store, room.get("owner_id").getAsLong(), r.userId()));
        JsonArray admins = new JsonArray();
        for (JsonElement a : room.getAsJsonArray("admin_ids")) admins.add(VideoRoutes.user(r.store, a.getAsLong(), r.userId()));
        o.add("admin", admins);
        o.addProperty("block", flag(r.store, id, r.userId(), "block") ? 1 : 0);
        return o;
    }

    /** The room of the call, when the signed-in user is its owner or an admin. */
    private static JsonObject managed(Request r) {
        JsonObject room = room(r.store, r.intParam("group_id", 0));
        if (!isManager(room, r.needUser())) throw new Request.Fail(ERR_DENIED, "没有管理权限");
        return room;
    }

    private static boolean isManager(JsonObject room, long userId) {
        if (room.get("owner_id").getAsLong() == userId) return true;
        for (JsonElement a : room.getAsJsonArray("admin_ids")) if (a.getAsLong() == userId) return true;
        return false;
    }

    private static List<JsonObject> queue(Store st, JsonObject room) {
        return st.where("mic_queue", "room_id", room.get("room_id").getAsInt());
    }

    private static JsonObject entry(List<JsonObject> queue, long userId) {
        for (JsonObject q : queue) if (q.get("user_id").getAsLong() == userId) return q;
        return null;
    }

    private static JsonObject flags(Store st, JsonObject room, long userId) {
        int id = room.get("room_id").getAsInt();
        JsonObject f = st.first("room_flags", "room_id", id, "user_id", userId);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("room_id", id);
            f.addProperty("user_id", userId);
            st.list("room_flags").add(f);
        }
        return f;
    }

    private static boolean flag(Store st, int roomId, long userId, String name) {
        JsonObject f = st.first("room_flags", "room_id", roomId, "user_id", userId);
        return f != null && f.has(name) && f.get(name).getAsInt() == 1;
    }

    private static JsonObject member(Store st, JsonObject room, long userId, long viewer) {
        JsonObject o = new JsonObject();
        o.add("user", VideoRoutes.user(st, st.id("users", st.need("users", userId, "用户不存在")), viewer));
        int id = room.get("room_id").getAsInt();
        o.addProperty("is_admin", isManager(room, userId) && room.get("owner_id").getAsLong() != userId ? 1 : 0);
        o.addProperty("block", flag(st, id, userId, "block") ? 1 : 0);
        o.addProperty("forbid", flag(st, id, userId, "forbid") ? 1 : 0);
        return o;
    }

    /** The user leaves the room: out of its members and its mic queue. */
    private static void leave(Store st, int roomId, long userId) {
        st.list("room_members").removeIf(m -> m.get("room_id").getAsInt() == roomId && m.get("user_id").getAsLong() == userId);
        st.list("mic_queue").removeIf(q -> q.get("room_id").getAsInt() == roomId && q.get("user_id").getAsLong() == userId);
    }
}
