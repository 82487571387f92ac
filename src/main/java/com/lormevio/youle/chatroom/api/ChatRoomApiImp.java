package com.lormevio.youle.chatroom.api;

import android.content.Context;

import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.IMMapKey;

import rx.Observable;

/** Minimal compiling version written by `core` until `chat` lands its own. */
public class ChatRoomApiImp implements ChatRoomApi {
    @Override
    public void startChatRoom(Context context, ChatRoomBean chatRoomBean) {
    }

    public Observable<IMMapKey> loginIM() {
        return Observable.empty();
    }
}
