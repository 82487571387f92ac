/*
 * Fetches and shows the user card's member, follows, reports, sets member flags and kicks; each
 * call's result goes to its own view step through the shared call helper.
 */
package com.lormevio.youle.chatroom.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.contract.RoomUserInfoCardContract;

import rx.Observable;
import rx.functions.Action1;

/** After a kick the room hears "GroupKickUser" naming the user, whose room screen then closes. */
public class RoomUserInfoCardPresenter extends RoomUserInfoCardContract.Presenter {

    /**
     * ChatRoomActivity listens for this command and leaves when the user_id in it is its own.
     */
    public static final String CMD_KICK_USER = "GroupKickUser";

    @Override
    public void getMember(int roomId, long userId) {
        call(mModel.getMember(roomId, userId), member -> mView.showMember(member));
    }

    @Override
    public void follow(long userId, boolean follow) {
        call(mModel.follow(userId, follow), state -> mView.showFollow(state));
    }

    @Override
    public void report(int roomId, long userId) {
        call(mModel.report(roomId, userId), o -> mView.showToast("举报成功"));
    }

    @Override
    public void setMember(int roomId, long userId, String flag, boolean value) {
        // The updated member record replaces the one on the card.
        call(mModel.setMember(roomId, userId, flag, value), member -> mView.showMember(member));
    }

    @Override
    public void kick(int roomId, final long userId) {
        // The room is told only after the server accepts the kick.
        call(mModel.kick(roomId, userId), o -> {
            CustomMessageEntity entity = new CustomMessageEntity();
            entity.setCommand(CMD_KICK_USER);
            entity.setUser_id(userId);
            // A null callback means the send result is not reported; kickSuccess runs without
            // waiting for it.
            LiveRoom.getInstance(mContext).sendRoomCustomMsg(null, entity, (LiveRoom.SendMessageCallback) null);
            mView.kickSuccess();
        });
    }

    /**
     * Every call on the card goes through here: a result goes to the action's step, and any error
     * shows as a toast.
     */
    private <T> void call(Observable<T> observable, final Action1<T> onNext) {
        mRxManage.add(observable.subscribe(new RxSubscriber<T>() {
            @Override
            protected void _onNext(T t) {
                onNext.call(t);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }
}
