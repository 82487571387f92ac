package com.lormevio.stubs.im;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cloud IM service that chatroom.im.IMMessageMgr wraps; not the vendor's code.
 * An in-process relay between the clients of one process: a client logs in with an identifier and
 * a signature (the app server checks the signature and names the user, as the service's account
 * import does), joins groups, and sends group and one-to-one messages that reach the other clients'
 * listeners on the main thread; joins, quits and group destruction are reported to the members.
 * Like the service's server callbacks, every message is first posted to the app server's
 * "im/callback" route, which may refuse it (a non-zero code fails the send); joins and quits are
 * posted there afterwards.
 */
public final class IMService {
    public static final int MSG_TEXT = 0;
    public static final int MSG_CUSTOM = 1;
    public static final int ERR_NOT_LOGIN = 1;
    public static final int ERR_NOT_IN_GROUP = 2;

    public interface Listener {
        /** groupId is null for a one-to-one message. */
        void onMessage(int type, String groupId, String from, String fromNick, String body);

        void onMemberChange(String groupId, String member, String memberNick, boolean joined, int memberCount);

        void onGroupDestroyed(String groupId);

        void onForceOffline();
    }

    public interface Callback {
        void onSuccess();

        void onError(int code, String desc);
    }

    private static final Map<String, Client> sClients = new HashMap<>();
    private static final Map<String, Set<Client>> sGroups = new HashMap<>();
    private static final ExecutorService sNet = Executors.newSingleThreadExecutor();
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static String sServer;

    private IMService() {
    }

    /** The app server's base URL, for signature checks and callbacks. */
    public static void setServer(String baseUrl) {
        sServer = baseUrl;
    }

    /** Dismisses a group: its members hear of it and it is gone. */
    public static void destroyGroup(final String groupId) {
        Set<Client> members;
        synchronized (IMService.class) {
            members = sGroups.remove(groupId);
        }
        if (members == null) {
            return;
        }
        for (final Client c : members) {
            sMain.post(() -> c.mListener.onGroupDestroyed(groupId));
        }
    }

    public static final class Client {
        private final String mId;
        private final Listener mListener;
        private String mNick;
        private boolean mOnline;

        public Client(String identifier, Listener listener) {
            mId = identifier;
            mListener = listener;
        }

        public String getIdentifier() {
            return mId;
        }

        public boolean isOnline() {
            return mOnline;
        }

        public void login(final String userSig, final Callback cb) {
            sNet.execute(() -> {
                JsonObject reply = call(Uri.parse(sServer + "im/verify").buildUpon()
                        .appendQueryParameter("identifier", mId)
                        .appendQueryParameter("user_sig", userSig).build().toString(), null);
                final int code = reply.get("code").getAsInt();
                final String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
                sMain.post(() -> {
                    if (code != 0) {
                        cb.onError(code, msg);
                        return;
                    }
                    JsonElement nick = reply.getAsJsonObject("data").get("nickname");
                    mNick = nick == null || nick.isJsonNull() ? mId : nick.getAsString();
                    Client old;
                    synchronized (IMService.class) {
                        old = sClients.put(mId, this);
                    }
                    if (old != null && old != this) {
                        old.logout();
                        old.mListener.onForceOffline();
                    }
                    mOnline = true;
                    cb.onSuccess();
                });
            });
        }

        public void logout() {
            List<String> groups = new ArrayList<>();
            synchronized (IMService.class) {
                if (sClients.get(mId) == this) {
                    sClients.remove(mId);
                }
                for (Map.Entry<String, Set<Client>> e : sGroups.entrySet()) {
                    if (e.getValue().contains(this)) {
                        groups.add(e.getKey());
                    }
                }
            }
            for (String g : groups) {
                quitGroup(g, null);
            }
            mOnline = false;
        }

        /**
         * Joining a group that no client has joined yet creates it in this process's memory, and
         * it is gone when the process ends. On a cloud IM service the group must already exist on
         * the server, and joining one that does not exist fails.
         */
        public void joinGroup(String groupId, Callback cb) {
            if (!mOnline) {
                fail(cb, ERR_NOT_LOGIN, "未登录");
                return;
            }
            synchronized (IMService.class) {
                Set<Client> members = sGroups.get(groupId);
                if (members == null) {
                    sGroups.put(groupId, members = new LinkedHashSet<>());
                }
                members.add(this);
            }
            notifyServer("join", groupId, () -> {
                memberChange(groupId, true);
                ok(cb);
            });
        }

        public void quitGroup(String groupId, Callback cb) {
            synchronized (IMService.class) {
                Set<Client> members = sGroups.get(groupId);
                if (members == null || !members.remove(this)) {
                    fail(cb, ERR_NOT_IN_GROUP, "不在群组中");
                    return;
                }
            }
            notifyServer("quit", groupId, () -> {
                memberChange(groupId, false);
                ok(cb);
            });
        }

        public void sendGroup(final String groupId, final int type, final String body, final Callback cb) {
            if (!mOnline || !members(groupId).contains(this)) {
                fail(cb, mOnline ? ERR_NOT_IN_GROUP : ERR_NOT_LOGIN, "发送失败");
                return;
            }
            beforeSend(type, groupId, null, body, cb, () -> {
                Set<Client> to = members(groupId);
                to.remove(this);
                deliver(to, type, groupId, mId, mNick, body);
            });
        }

        /**
         * A peer that is not logged in within this process gets nothing and the message is dropped
         * while the sender still hears success. A cloud IM service instead keeps one-to-one
         * messages for users who are offline.
         */
        public void sendC2C(final String to, final String body, final Callback cb) {
            if (!mOnline) {
                fail(cb, ERR_NOT_LOGIN, "未登录");
                return;
            }
            beforeSend(MSG_CUSTOM, null, to, body, cb, () -> {
                Client peer;
                synchronized (IMService.class) {
                    peer = sClients.get(to);
                }
                if (peer != null) {
                    deliver(Collections.singleton(peer), MSG_CUSTOM, null, mId, mNick, body);
                }
            });
        }

        /** The service asks the app server first; a non-zero code there stops the message. */
        private void beforeSend(int type, String groupId, String to, String body, Callback cb, Runnable send) {
            JsonObject o = event("message", groupId);
            o.addProperty("type", type);
            o.addProperty("to", to);
            o.addProperty("body", body);
            sNet.execute(() -> {
                JsonObject reply = call(sServer + "im/callback", o.toString());
                final int code = reply.get("code").getAsInt();
                final String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
                sMain.post(() -> {
                    if (code != 0) {
                        fail(cb, code, msg);
                    } else {
                        send.run();
                        ok(cb);
                    }
                });
            });
        }

        private JsonObject event(String event, String groupId) {
            JsonObject o = new JsonObject();
            o.addProperty("event", event);
            o.addProperty("group_id", groupId);
            o.addProperty("from", mId);
            return o;
        }

        private void memberChange(final String groupId, final boolean joined) {
            Set<Client> members = members(groupId);
            if (joined && !members.contains(this)) {
                return;
            }
            final int count = members.size();
            for (final Client c : members) {
                sMain.post(() -> c.mListener.onMemberChange(groupId, mId, mNick, joined, count));
            }
        }

        /** Tells the app server of a join or quit; then runs on the main thread. */
        private void notifyServer(String event, String groupId, Runnable then) {
            JsonObject o = event(event, groupId);
            sNet.execute(() -> {
                call(sServer + "im/callback", o.toString());
                sMain.post(then);
            });
        }
    }

    private static Set<Client> members(String groupId) {
        synchronized (IMService.class) {
            Set<Client> m = sGroups.get(groupId);
            return m == null ? new LinkedHashSet<>() : new LinkedHashSet<>(m);
        }
    }

    private static void deliver(Iterable<Client> to, final int type, final String groupId, final String from,
                                final String nick, final String body) {
        for (final Client c : to) {
            sMain.post(() -> c.mListener.onMessage(type, groupId, from, nick, body));
        }
    }

    private static void ok(final Callback cb) {
        if (cb != null) {
            sMain.post(cb::onSuccess);
        }
    }

    private static void fail(final Callback cb, final int code, final String desc) {
        if (cb != null) {
            sMain.post(() -> cb.onError(code, desc));
        }
    }

    /** GET when body is null, else POST of the JSON body; a failure comes back as code -1. */
    private static JsonObject call(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", -1);
            o.addProperty("msg", String.valueOf(e.getMessage()));
            return o;
        }
    }
}
