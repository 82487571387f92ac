/*
 * Asks the model for the room's details and its mic queue and hands each answer to the view; any
 * error reaches the view as a toast. Both subscriptions join mRxManage with the presenter's other
 * requests.
 */
package com.lormevio.youle.chatroom.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.contract.ChatRoomContract;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Subscription;

public class ChatRoomPresenter extends ChatRoomContract.Presenter {

    /** The list asked for last: an earlier answer arriving after a later one must not show. */
    private Subscription mMicList;

    @Override
    public void getRoomInfo(int roomId) {
        // Room info requests are not cancelled: each answer is shown as it arrives.
        mRxManage.add(mModel.getRoomInfo(roomId).subscribe(new RxSubscriber<ChatRoomBean>() {
            @Override
            protected void _onNext(ChatRoomBean room) {
                mView.showRoomInfo(room);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void getMicList(int roomId) {
        // The previous queue request is cancelled first, so a quick second reload shows only the
        // newer answer.
        if (mMicList != null) {
            mMicList.unsubscribe();
        }
        // The new subscription is kept in mMicList for the next cancel and is also added to
        // mRxManage.
        mRxManage.add(mMicList = mModel.getMicList(roomId).subscribe(new RxSubscriber<List<UserBean>>() {
            @Override
            protected void _onNext(List<UserBean> queue) {
                mView.showMicList(queue);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }
}
