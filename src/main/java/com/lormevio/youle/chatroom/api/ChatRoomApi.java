package com.lormevio.youle.chatroom.api;

import android.content.Context;

import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.IMMapKey;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Observable;

/** The chat room as other parts of the app reach it, and the checks its screens share. */
public interface ChatRoomApi {

    /** The signed-in user's IM signature from the server. */
    Observable<IMMapKey> loginIM();

    /** Opens the room screen (after sign-in). */
    void startChatRoom(Context context, ChatRoomBean chatRoomBean);

    /** Whether the signed-in user is on one of the mics. */
    boolean micTeamListContainMe(List<UserBean> teamList);

    /** Whether the signed-in user is in the mic queue. */
    boolean isMicQueueStatues(List<UserBean> queueList);

    boolean selfIsOwnerOrAdmin(ChatRoomBean chatRoomBean);

    boolean isMySelf(UserBean userBean);
}
