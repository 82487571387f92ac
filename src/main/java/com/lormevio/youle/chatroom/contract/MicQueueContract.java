/*
 * Defines the mic queue dialog's three parts: the Model makes one server call per queue action,
 * the Presenter subscribes to each call and picks the View method to run, and the View redraws the
 * list, the wait count and the pressed controls. The View also opens screens, dialogs and loading
 * states for the dialog.
 */
package com.lormevio.youle.chatroom.contract;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Observable;

/** The mic queue dialog: the queue, its wait count, and the queue actions of users and managers. */
public interface MicQueueContract {

    interface Model extends BaseModel {
        Observable<List<UserBean>> getGroupMicList(int roomId);

        /**
         * The Integer that comes back is the new place in the queue; MicQueuePresenter passes it
         * straight to jumpQueueSuccessView.
         */
        Observable<Integer> jumpQueue(int roomId, long userId);

        Observable<Object> holdMic(int roomId, long userId);

        Observable<Object> discardMic(int roomId);

        Observable<Object> kickUser(int roomId, long userId);

        /**
         * unlimited goes to the server as 1 or 0; the same call both grants and withdraws
         * unlimited mic time.
         */
        Observable<Object> unLimitedMicTime(int roomId, long userId, boolean unlimited);
    }

    interface View extends BaseView {
        void directMicView();

        void showToast(String message);

        void showMicQueueView(List<UserBean> waitList);

        void setWaitCountView(int count);

        void gotoMicTimeAdminActivity();

        /**
         * The label that was tapped comes back with the result, so only that row's label changes
         * after success.
         */
        void setUnLimitedSuccessView(TextView unlimitedTv);

        void cancelUnLimitedSuccessView(TextView unlimitedTv);

        void holdMicSuccessView();

        void discardMicSuccessView(UserBean userBean);

        void jumpQueueSuccessView(int position);

        void kickSuccessView(UserBean userBean);

        void dismissLoading();

        void retouchView();

        void finishView();

        void jumpActivity(Intent intent);

        void jumpActivity(Class<?> activityClass, Bundle bundle);

        void jumpFragment(int containerId, Fragment fragment);

        void showLoading(String message);

        /**
         * activity is the screen to open when the right button is pressed; needFinish says whether
         * the current screen closes too.
         */
        void showDialog(String title, String message, String leftText, String rightText, Class activity, boolean needFinish);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getGroupMicList(int roomId);

        /**
         * MicQueuePresenter hands count straight to setWaitCountView without any server call.
         */
        public abstract void setWaitMicCount(int count);

        /**
         * MicQueuePresenter calls directMicView only when ChatRoomApiImp.isMicQueueStatues returns
         * false for queueList.
         */
        public abstract void setBtnClickStatus(List<UserBean> queueList);

        public abstract void jumpQueue(int roomId, UserBean userBean);

        public abstract void holdMic(UserBean userBean);

        public abstract void discardMic();

        public abstract void kickUser(int roomId, UserBean userBean);

        public abstract void unLimitedMicTime(UserBean userBean, TextView unlimitedTv);

        public abstract void cancelUnLimitedMicTime(UserBean userBean, TextView unlimitedTv);
    }
}
