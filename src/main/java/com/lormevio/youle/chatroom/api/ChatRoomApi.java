package com.lormevio.youle.chatroom.api;

import android.content.Context;

import com.lormevio.youle.chatroom.bean.ChatRoomBean;

/** Minimal compiling version written by `core` until `chat` lands its own. */
public interface ChatRoomApi {
    void startChatRoom(Context context, ChatRoomBean chatRoomBean);
}
