/*
 * Serves the room user card: the member record, report, member flags and kick go to
 * ChatRoomService and are unwrapped by RxHelper.handleResult, while follow goes through the user
 * module's API.
 */
package com.lormevio.youle.chatroom.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.chatroom.api.ChatRoomService;
import com.lormevio.youle.chatroom.bean.RoomMemberBean;
import com.lormevio.youle.chatroom.contract.RoomUserInfoCardContract;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class RoomUserInfoCardModel implements RoomUserInfoCardContract.Model {

    private ChatRoomService service() {
        return VideoShareAPI.create(ChatRoomService.class);
    }

    @Override
    public Observable<RoomMemberBean> getMember(int roomId, long userId) {
        return service().member(roomId, userId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> follow(long userId, boolean follow) {
        // Follow does not pass through ChatRoomService or handleResult here; UserApiImp returns
        // its own Observable of the new follow state.
        return new UserApiImp().followUser(userId, follow);
    }

    @Override
    public Observable<Object> report(int roomId, long userId) {
        return service().report(roomId, userId).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<RoomMemberBean> setMember(int roomId, long userId, String flag, boolean value) {
        // value goes out as 1 or 0; the server answers with the member's updated record.
        return service().setMember(roomId, userId, flag, value ? 1 : 0).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Object> kick(int roomId, long userId) {
        return service().kick(roomId, userId).compose(RxHelper.handleResult());
    }
}
