/*
 * Declares every event a room screen can receive from LiveRoom: pushers joining and leaving, join
 * and PK requests, room text, custom and system messages, member changes and counts, player
 * events, errors, room exit, forced sign-out and background music.
 */
package com.lormevio.youle.chatroom.business;

import android.os.Bundle;

import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/**
 * What a room screen hears from LiveRoom, always on the main thread.
 */
public interface ILiveRoomListener {
    void onPusherJoin(UserBean pusherInfo);

    void onPusherQuit(UserBean pusherInfo);

    void onRecvJoinPusherRequest(String userID, String userName, String userAvatar);

    void onKickOut();

    void onRecvPKRequest(String userID, String userName, String userAvatar, String streamUrl);

    void onRecvPKFinishRequest(String userID);

    void onGetPusherList(List<UserBean> pusherInfoList);

    void onRoomClosed(String roomID);

    void onRecvRoomTextMsg(TextMessageBean textMessageBean);

    /**
     * The command name inside customMessage decides what the screen does; ChatRoomActivity
     * switches on it and ignores commands it does not know.
     */
    void onRecvRoomCustomMsg(CustomMessageEntity customMessage, TIMUserProfile sender);

    void onRecvRoomSystemMsg(CustomMessageEntity customMessage);

    void onError(int errorCode, String errorMsg);

    void onLivePlayEvent(int event, Bundle param);

    void onMemberJoinRoom(String tips);

    /**
     * Carries no member details, so a screen that needs to know who left has to reload its own
     * lists, as ChatRoomActivity does with the mic queue.
     */
    void onMemberQuitRoom();

    void onMemberUpdate(long memberCount);

    void onExitRoom();

    void onForceOffline();

    void onPlayBGM();
}
