/*
 * Runs the mic queue dialog: each action goes to the server, and on success the view is updated,
 * the room is told and the list is reloaded.
 */
package com.lormevio.youle.chatroom.presenter;

import android.widget.TextView;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.contract.MicQueueContract;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Loads the queue of the room last asked for and carries out the queue actions. After an action
 * changes the queue, the room hears "MicQueueChange" and the list is loaded again.
 */
public class MicQueuePresenter extends MicQueueContract.Presenter {

    /** The room-wide command that tells the other members to reload the queue. */
    public static final String CMD_QUEUE_CHANGE = "MicQueueChange";

    /**
     * Set only by getGroupMicList; holdMic, discardMic and both unlimited-time calls use it, so
     * the list must be loaded before them. jumpQueue and kickUser take the room id as an argument
     * instead.
     */
    private int mRoomId;
    /** The list asked for last: an earlier answer arriving after a later one must not show. */
    private Subscription mMicList;

    @Override
    public void getGroupMicList(int roomId) {
        mRoomId = roomId;
        // Cancels the queue request still in flight, so a slower earlier answer cannot overwrite a
        // newer one.
        if (mMicList != null) {
            mMicList.unsubscribe();
        }
        mRxManage.add(mMicList = mModel.getGroupMicList(roomId).subscribe(new RxSubscriber<List<UserBean>>() {
            @Override
            protected void _onNext(List<UserBean> list) {
                mView.showMicQueueView(list);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void setWaitMicCount(int count) {
        mView.setWaitCountView(count);
    }

    @Override
    public void setBtnClickStatus(List<UserBean> queueList) {
        // ChatRoomApiImp decides from the list; directMicView runs only when it returns false.
        if (!new ChatRoomApiImp().isMicQueueStatues(queueList)) {
            mView.directMicView();
        }
    }

    @Override
    public void jumpQueue(int roomId, UserBean userBean) {
        // The server's Integer is the user's new place in the queue.
        act(mModel.jumpQueue(roomId, userBean.getId()), position -> mView.jumpQueueSuccessView(position));
    }

    @Override
    public void holdMic(UserBean userBean) {
        act(mModel.holdMic(mRoomId, userBean.getId()), o -> mView.holdMicSuccessView());
    }

    @Override
    public void discardMic() {
        // The current account's user is read when the call is made, and the success view receives
        // that same object.
        final UserBean me = new AccountApiImp().getAccount().getUser();
        act(mModel.discardMic(mRoomId), o -> mView.discardMicSuccessView(me));
    }

    @Override
    public void kickUser(int roomId, final UserBean userBean) {
        act(mModel.kickUser(roomId, userBean.getId()), o -> mView.kickSuccessView(userBean));
    }

    @Override
    public void unLimitedMicTime(UserBean userBean, final TextView unlimitedTv) {
        act(mModel.unLimitedMicTime(mRoomId, userBean.getId(), true), o -> mView.setUnLimitedSuccessView(unlimitedTv));
    }

    @Override
    public void cancelUnLimitedMicTime(UserBean userBean, final TextView unlimitedTv) {
        act(mModel.unLimitedMicTime(mRoomId, userBean.getId(), false), o -> mView.cancelUnLimitedSuccessView(unlimitedTv));
    }

    /**
     * Shared path of the queue actions: on success the action's own view step runs, then the room
     * hears CMD_QUEUE_CHANGE, then the list reloads for mRoomId. For a kick, kickSuccessView runs
     * first, then the command is sent, then getGroupMicList runs. On failure only a toast shows;
     * the room is not told and the list is not reloaded.
     */
    private <T> void act(Observable<T> call, final rx.functions.Action1<T> onSuccess) {
        mRxManage.add(call.subscribe(new RxSubscriber<T>() {
            @Override
            protected void _onNext(T t) {
                onSuccess.call(t);
                LiveRoom.getInstance(mContext).sendRoomCustomMsg(CMD_QUEUE_CHANGE, null);
                // Uses the stored mRoomId, even when the action was given another room id.
                getGroupMicList(mRoomId);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }
}
