/*
 * Defines the user card of a room: the Model makes one server call per action, the Presenter
 * subscribes and hands each result to the View, and failures reach the View as a toast. Member
 * changes return the member's updated record, which the View shows again.
 */
package com.lormevio.youle.chatroom.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.chatroom.bean.RoomMemberBean;

import rx.Observable;

/** The user card of a room: who the user is, follow, report, and the managers' actions on them. */
public interface RoomUserInfoCardContract {

    interface Model extends BaseModel {
        Observable<RoomMemberBean> getMember(int roomId, long userId);

        /**
         * The Integer result is the new follow state, shown by showFollow.
         */
        Observable<Integer> follow(long userId, boolean follow);

        Observable<Object> report(int roomId, long userId);

        /**
         * flag names the member attribute to change; value goes to the server as 1 or 0, and the
         * updated member comes back.
         */
        Observable<RoomMemberBean> setMember(int roomId, long userId, String flag, boolean value);

        Observable<Object> kick(int roomId, long userId);
    }

    interface View extends BaseView {
        void showMember(RoomMemberBean member);

        void showFollow(int followState);

        void showToast(String message);

        /**
         * Runs only after the server accepted the kick and the kick command was sent to the room.
         */
        void kickSuccess();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getMember(int roomId, long userId);

        public abstract void follow(long userId, boolean follow);

        public abstract void report(int roomId, long userId);

        public abstract void setMember(int roomId, long userId, String flag, boolean value);

        public abstract void kick(int roomId, long userId);
    }
}
