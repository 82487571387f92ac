/*
 * Sends each mic queue action of the dialog to the server through ChatRoomService and returns the
 * result as an Observable unwrapped by RxHelper.handleResult.
 */
package com.lormevio.youle.chatroom.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.chatroom.api.ChatRoomService;
import com.lormevio.youle.chatroom.contract.MicQueueContract;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class MicQueueModel implements MicQueueContract.Model {

    /**
     * A new proxy is made on each call, so the model keeps no state between requests.
     */
    private ChatRoomService service() {
        return VideoShareAPI.create(ChatRoomService.class);
    }

    @Override
    public Observable<List<UserBean>> getGroupMicList(int roomId) {
        return service().micList(roomId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> jumpQueue(int roomId, long userId) {
        return service().jumpQueue(roomId, userId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> holdMic(int roomId, long userId) {
        return service().holdMic(roomId, userId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> discardMic(int roomId) {
        return service().discardMic(roomId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> kickUser(int roomId, long userId) {
        // The dialog's kick maps to the kickMic endpoint, which acts on the queue, not the room
        // kick that RoomUserInfoCardModel uses.
        return service().kickMic(roomId, userId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> unLimitedMicTime(int roomId, long userId, boolean unlimited) {
        // The boolean travels as 1 for unlimited and 0 to withdraw it.
        return service().unlimitedMicTime(roomId, userId, unlimited ? 1 : 0).compose(RxHelper.handleResult());
    }
}
