/*
 * Sets out the view, model and presenter roles of the two-column video grid. The presenter asks
 * the model for pages by type and id, and hands their rows, chat rooms and messages to the view.
 */
package com.lormevio.youle.video.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.bean.VideoItemBean;

import java.util.List;

import rx.Observable;

/** A two-column grid of videos (a user's, an event's, a music's, the followed users', a channel's). */
public interface VideoGridContract {

    /**
     * VideoGridModel sends this as the size of every grid request, so one page holds at most 20
     * rows.
     */
    int PAGE_SIZE = 20;

    interface View extends BaseView {
        void showVideos(List<VideoItemBean> items, boolean append);

        void openChatRoom(ChatRoomBean room);

        void showToast(String text);
    }

    interface Model extends BaseModel {
        /**
         * type and id are passed on as VideoListService.grid takes them: "user", "event" or
         * "music", where user 0 means the signed-in user.
         */
        Observable<VideoEntity> loadGrid(String type, long id, int offset);

        /**
         * Resolves a group id to its room for View.openChatRoom.
         */
        Observable<ChatRoomBean> loadRoomInfo(int groupId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void load(String type, long id);

        public abstract void loadMore(int offset);

        public abstract void getRoomInfo(int groupId);
    }
}
