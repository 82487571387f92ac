/*
 * Keeps one IM client and one current group, the room, for the app. initialize must run before any
 * other call; it replaces any earlier client. joinGroup sets the group whose events pass on, and
 * quitGroup or a forced sign-out clears it. Incoming text becomes a TextMessageBean, and any other
 * message body is parsed as CustomMessageEntity JSON. Group events that do not belong to the
 * current group are dropped. Every IM result goes through relay, which can run a local step before
 * the caller's callback.
 */
package com.lormevio.youle.chatroom.im;

import android.content.Context;

import com.google.gson.Gson;
import com.lormevio.stubs.im.IMService;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;
import com.tencent.imsdk.TIMUserProfile;

/**
 * The app's wrapper of the IM service: one login, one current group (the room), group text and
 * custom messages, one-to-one custom messages. Custom messages travel as the JSON of
 * CustomMessageEntity. Events of the current group and one-to-one messages reach the listener on
 * the main thread.
 */
public class IMMessageMgr implements IMService.Listener {

    public interface Callback {
        void onError(int errCode, String errInfo);

        void onSuccess(Object... args);
    }

    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        void onGroupDestroyed(String groupId);

        void onMemberJoin(String tips);

        void onMemberQuit();

        void onMemberUpdate(long count);

        void onReLoginIM();

        void onExitIMGroup();

        void onForceOffline();

        void onGroupTextMessage(TextMessageBean textMessageBean);

        void onGroupCustomMessage(CustomMessageEntity customMessage, TIMUserProfile sender);

        void onC2CCustomMessage(CustomMessageEntity customMessage);

        void onGroupSystemMessage(CustomMessageEntity customMessage);
    }

    /**
     * One Gson instance both writes outgoing CustomMessageEntity bodies and reads incoming ones,
     * so both sides use the same field names.
     */
    private final Gson mGson = new Gson();
    /**
     * Null until initialize and again after unInitialize or a forced sign-out; every send checks
     * it first.
     */
    private IMService.Client mClient;
    private IMMessageListener mListener;
    /**
     * The one group whose messages and member changes are passed on; null means none.
     */
    private String mGroupID;

    public IMMessageMgr(Context context) {
        IMService.setServer(VideoShareAPI.baseUrl());
    }

    public void setIMMessageListener(IMMessageListener listener) {
        mListener = listener;
    }

    public boolean isIMLoginAndConnectSuccess() {
        return mClient != null && mClient.isOnline();
    }

    public String getGroupID() {
        return mGroupID;
    }

    /**
     * The listener hears onConnected before the caller's onSuccess, because relay runs its hook
     * first.
     */
    public void initialize(String identifier, String userSig, final Callback callback) {
        // Logs out any earlier client first, so two sessions never stay open together.
        unInitialize();
        mClient = new IMService.Client(identifier, this);
        mClient.login(userSig, relay(callback, () -> {
            if (mListener != null) {
                mListener.onConnected();
            }
        }));
    }

    public void unInitialize() {
        if (mClient != null) {
            mClient.logout();
            mClient = null;
        }
        mGroupID = null;
    }

    /**
     * callback must not be null: it is called directly when there is no client.
     */
    public void joinGroup(final String groupId, Callback callback) {
        if (mClient == null) {
            callback.onError(IMService.ERR_NOT_LOGIN, "未登录");
            return;
        }
        // Set before the join result arrives, so events of this group pass from the moment of the
        // request, and it stays set even when the join fails.
        mGroupID = groupId;
        mClient.joinGroup(groupId, relay(callback, null));
    }

    /**
     * Without a client or a group, nothing is sent and callback is never called.
     */
    public void quitGroup(Callback callback) {
        if (mClient != null && mGroupID != null) {
            mClient.quitGroup(mGroupID, relay(callback, null));
        }
        // Cleared at once, not on success, so messages of the old group are dropped straight away.
        mGroupID = null;
    }

    public void sendGroupTextMessage(String text, Callback callback) {
        if (mClient == null || mGroupID == null) {
            callback.onError(IMService.ERR_NOT_IN_GROUP, "未进入房间");
            return;
        }
        // Group text has no local echo, unlike sendGroupCustomMessage; the sender must add its own
        // message to the view.
        mClient.sendGroup(mGroupID, IMService.MSG_TEXT, text, relay(callback, null));
    }

    /**
     * Once sent, the command also reaches this client's own listener, so every member of the room,
     * the sender too, acts on it alike.
     */
    public void sendGroupCustomMessage(final CustomMessageEntity entity, final Callback callback) {
        if (mClient == null || mGroupID == null) {
            callback.onError(IMService.ERR_NOT_IN_GROUP, "未进入房间");
            return;
        }
        // The identifier is read before the send, so the echo names this client even if the client
        // is replaced before the send finishes.
        final String self = mClient.getIdentifier();
        mClient.sendGroup(mGroupID, IMService.MSG_CUSTOM, mGson.toJson(entity), relay(callback, () -> {
            if (mListener != null) {
                // The echoed sender profile holds only the identifier, the same as for messages
                // from others.
                mListener.onGroupCustomMessage(entity, profile(self));
            }
        }));
    }

    public void sendC2CCustomMessage(String toUserId, CustomMessageEntity entity, Callback callback) {
        if (mClient == null) {
            callback.onError(IMService.ERR_NOT_LOGIN, "未登录");
            return;
        }
        // The body is the entity's JSON, which onMessage reads back with groupId null and hands to
        // onC2CCustomMessage.
        mClient.sendC2C(toUserId, mGson.toJson(entity), relay(callback, null));
    }

    /**
     * onSuccess may be null; callback may not. The IM success carries no values, so the caller's
     * onSuccess always receives no arguments.
     */
    private static IMService.Callback relay(final Callback callback, final Runnable onSuccess) {
        return new IMService.Callback() {
            @Override
            public void onSuccess() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }

    @Override
    public void onMessage(int type, String groupId, String from, String fromNick, String body) {
        // A null groupId marks a one-to-one message and always passes; a group message passes only
        // when it names the current group.
        if (mListener == null || (groupId != null && !groupId.equals(mGroupID))) {
            return;
        }
        if (type == IMService.MSG_TEXT) {
            // Text is wrapped with type 0 and the sender's nickname, the same form
            // ChatRoomActivity uses for its own sent text.
            mListener.onGroupTextMessage(new TextMessageBean(0, body, fromNick));
            return;
        }
        // Every non-text type, group or one-to-one, is read as CustomMessageEntity JSON.
        CustomMessageEntity entity = mGson.fromJson(body, CustomMessageEntity.class);
        if (groupId == null) {
            mListener.onC2CCustomMessage(entity);
        } else {
            mListener.onGroupCustomMessage(entity, profile(from));
        }
    }

    /**
     * Only the identifier is set; name and avatar stay empty.
     */
    private static TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = new TIMUserProfile();
        profile.setIdentifier(identifier);
        return profile;
    }

    @Override
    public void onMemberChange(String groupId, String member, String memberNick, boolean joined, int memberCount) {
        if (mListener == null || !groupId.equals(mGroupID)) {
            return;
        }
        if (joined) {
            mListener.onMemberJoin(memberNick + " 进入了房间");
        } else {
            mListener.onMemberQuit();
        }
        // After each join or quit the listener also gets the room size reported with the change.
        mListener.onMemberUpdate(memberCount);
    }

    @Override
    public void onGroupDestroyed(String groupId) {
        if (mListener != null) {
            mListener.onGroupDestroyed(groupId);
        }
    }

    @Override
    public void onForceOffline() {
        // The client is dropped without logout, and the group is cleared, so
        // isIMLoginAndConnectSuccess turns false and every send fails fast until initialize runs
        // again.
        mClient = null;
        mGroupID = null;
        if (mListener != null) {
            mListener.onForceOffline();
        }
    }
}
