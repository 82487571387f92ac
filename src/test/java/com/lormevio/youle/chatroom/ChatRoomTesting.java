package com.lormevio.youle.chatroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormevio.server.MockServer;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.im.IMMessageMgr;
import com.lormevio.youle.chatroom.view.ChatRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the chat room tests share: the replacement server, a signed-in user, other members of the
 * room (IMMessageMgr clients that record what they hear) and the room screen opened the way the
 * app opens it. Room 1 of the seed belongs to user 2, its only manager.
 */
public abstract class ChatRoomTesting {

    protected MockServer mServer;
    protected Application mApp;
    private final List<IMMessageMgr> mPeers = new ArrayList<>();
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void startServer() {
        mServer = MockServer.start(0);
        System.setProperty("youle.server", mServer.baseUrl());
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        for (IMMessageMgr peer : mPeers) {
            peer.unInitialize();
        }
        LiveRoom.getInstance(mApp).logout();
        // the leaves of room 1 reach this server before it stops: none is in flight into the next test
        await(() -> mServer.store.where("room_members", "room_id", 1).isEmpty());
        mServer.stop();
        System.clearProperty("youle.server");
    }

    /** Runs the main looper until cond holds (at most about 10 s) and asserts it. */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        assertTrue(cond.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void signIn(long uid) {
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        account.addProperty("token", mServer.store.newToken(uid));
        account.add("user", mServer.store.find("users", uid));
        new AccountApiImp().saveAccount(new Gson().fromJson(account, AccountBean.class));
    }

    /** The signed-in user opens room 1 through ChatRoomApi and is in it once the server knows. */
    protected ChatRoomActivity openRoom() {
        ChatRoomBean room = new Gson().fromJson("{room_id:1,owner:{id:2,nickname:'阿杰'},admin:[{id:2}]}", ChatRoomBean.class);
        new ChatRoomApiImp().startChatRoom(mApp, room);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        mScreens.add(screen);
        ChatRoomActivity activity = screen.get();
        long me = new AccountApiImp().getUserId();
        await(() -> mServer.store.first("room_members", "room_id", 1, "user_id", me) != null);
        return activity;
    }

    /** Another member: logs in to IM as uid (with a signature the server issued) and joins group. */
    protected IMMessageMgr peer(long uid, String group, List<String> heard) {
        JsonObject sig = new JsonObject();
        sig.addProperty("user_id", uid);
        sig.addProperty("user_sig", "sig" + uid);
        mServer.store.list("im_sigs").add(sig);
        IMMessageMgr peer = new IMMessageMgr(mApp);
        mPeers.add(peer);
        peer.setIMMessageListener((IMMessageMgr.IMMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMMessageMgr.IMMessageListener.class}, (p, m, args) -> {
                    heard.add(m.getName() + " " + (args == null ? "" : new Gson().toJson(Arrays.asList(args))));
                    return null;
                }));
        List<String> done = new ArrayList<>();
        peer.initialize(String.valueOf(uid), "sig" + uid, callback(done));
        await(() -> done.size() == 1);
        peer.joinGroup(group, callback(done));
        await(() -> done.size() == 2 && mServer.store.first("room_members", "user_id", uid) != null);
        return peer;
    }

    /** A member asks for the mic the way MicQueueDialog does. */
    protected void applyMic(IMMessageMgr peer) {
        CustomMessageEntity apply = new CustomMessageEntity();
        apply.setCommand("ApplyMic");
        apply.setLiveType("voice");
        List<String> done = new ArrayList<>();
        peer.sendGroupCustomMessage(apply, callback(done));
        await(() -> !done.isEmpty());
    }

    protected static IMMessageMgr.Callback callback(List<String> done) {
        return new IMMessageMgr.Callback() {
            @Override
            public void onError(int errCode, String errInfo) {
                done.add("error " + errCode);
            }

            @Override
            public void onSuccess(Object... args) {
                done.add("ok");
            }
        };
    }

    /** The room's mic queue on the server: user ids, holder first. */
    protected List<Long> queue() {
        List<Long> ids = new ArrayList<>();
        for (JsonObject q : mServer.store.where("mic_queue", "room_id", 1)) {
            ids.add(q.get("user_id").getAsLong());
        }
        return ids;
    }
}
