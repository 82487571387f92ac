/*
 * Ties the room screen to its presenter and model: the presenter fetches the room's details and
 * the mic queue through the Model, and hands each answer or error text to the View.
 */
package com.lormevio.youle.chatroom.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Observable;

/** The room screen: the room as the user sees it and who holds the mic. */
public interface ChatRoomContract {

    interface Model extends BaseModel {
        Observable<ChatRoomBean> getRoomInfo(int roomId);

        Observable<List<UserBean>> getMicList(int roomId);
    }

    interface View extends BaseView {
        void showRoomInfo(ChatRoomBean room);

        /**
         * The queue arrives in order; ChatRoomActivity shows its first entry on the main mic seat.
         */
        void showMicList(List<UserBean> queue);

        void showToast(String message);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getRoomInfo(int roomId);

        public abstract void getMicList(int roomId);
    }
}
