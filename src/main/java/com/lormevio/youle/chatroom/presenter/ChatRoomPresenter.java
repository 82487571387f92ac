package com.lormevio.youle.chatroom.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.contract.ChatRoomContract;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

public class ChatRoomPresenter extends ChatRoomContract.Presenter {

    @Override
    public void getRoomInfo(int roomId) {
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
        mRxManage.add(mModel.getMicList(roomId).subscribe(new RxSubscriber<List<UserBean>>() {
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
