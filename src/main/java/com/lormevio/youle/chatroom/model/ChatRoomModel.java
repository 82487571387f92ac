/*
 * Fetches the room's details and its mic queue from the server through ChatRoomService;
 * RxHelper.handleResult turns each response into the Observable result the presenter subscribes
 * to.
 */
package com.lormevio.youle.chatroom.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.chatroom.api.ChatRoomService;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.contract.ChatRoomContract;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class ChatRoomModel implements ChatRoomContract.Model {

    @Override
    public Observable<ChatRoomBean> getRoomInfo(int roomId) {
        // A new service proxy is made for each call; nothing is cached here.
        return VideoShareAPI.create(ChatRoomService.class).roomInfo(roomId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<List<UserBean>> getMicList(int roomId) {
        return VideoShareAPI.create(ChatRoomService.class).micList(roomId).compose(RxHelper.handleResult());
    }
}
