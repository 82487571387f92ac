package com.lormevio.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/** Sign-in, follow and the app settings. */
final class AccountRoutes {

    static void register(MockServer s) {
        s.post("account/login", r -> {
            String phone = r.need("phone");
            JsonObject u = r.store.first("users", "phone", phone);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("phone", phone);
                String nick = r.param("nickname", "");
                u.addProperty("nickname", nick.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nick);
                u.addProperty("avatar", "");
                r.store.add("users", u);
            }
            long uid = r.store.id("users", u);
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("token", r.store.newToken(uid));
            a.add("user", VideoRoutes.user(r.store, uid, uid));
            return r.ok(a);
        });
        s.post("user/follow", r -> {
            long me = r.needUser(), other = r.store.id("users", r.store.need("users", r.longParam("user_id"), "用户不存在"));
            JsonObject f = r.store.first("follows", "user_id", me, "follow_user_id", other);
            boolean follow = r.intParam("is_follow", VideoRoutes.FOLLOW_DONE) == VideoRoutes.FOLLOW_DONE;
            if (follow && f == null) {
                f = new JsonObject();
                f.addProperty("user_id", me);
                f.addProperty("follow_user_id", other);
                r.store.add("follows", f);
            } else if (!follow && f != null) {
                r.store.list("follows").remove(f);
            }
            return r.ok(follow ? VideoRoutes.FOLLOW_DONE : VideoRoutes.FOLLOW_NOT);
        });
        s.get("app/config", r -> {
            JsonObject c = r.store.list("app_config").get(0).deepCopy();
            c.addProperty("today_sign_status", r.store.first("signs", "user_id", r.userId(), "date", LocalDate.now().toString()) != null ? 1 : 0);
            return r.ok(c);
        });
    }
}
