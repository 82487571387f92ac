/*
 * Sets out the view, model and presenter roles of the vertical video feed. The presenter turns
 * taps and playback progress into model calls and sends the results back to the view. The view
 * passes its TextView widgets down through clickPraise and sendShare, and they come back in
 * updatePraiseCount and shareUpdate, so the answer lands on the row that was tapped. The
 * VideoChannel parameters tell the presenter which feed the action came from.
 */
package com.lormevio.youle.video.contract;

import android.widget.TextView;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoChannel;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.bean.VideoItemBean;

import java.util.List;

import rx.Observable;

/** The vertical video feed: paging, playing, liking, following, sharing and managing a video. */
public interface VideoListPlayerContract {

    /**
     * Each feed page is asked for with this size, half the grid's page of 20.
     */
    int PAGE_SIZE = 10;

    interface View extends BaseView {
        void showLoadVideoList(List<VideoItemBean> videoItemBeans);

        void showLoadMoreVideoList(List<VideoItemBean> videoItemBeans);

        /**
         * tvShare is the label the presenter received in sendShare, handed back for the new count.
         */
        void shareUpdate(VideoBean videoBean, TextView tvShare);

        /**
         * isFavor and tvFavor come back as they were given to clickPraise.
         */
        void updatePraiseCount(VideoBean videoBean, boolean isFavor, TextView tvFavor);

        void updateMotivationProgress(MotivationProgressBean motivationProgressBean);

        void showToast(String text);
    }

    interface Model extends BaseModel {
        /**
         * channelType is sent as the feed's type: 1 recommend, 2 channel, 3 live rooms.
         */
        Observable<VideoEntity> loadVideoList(int channelType, int offset);

        /**
         * Answers a whole page even for one video, so it can be shown through the same list path
         * as a feed.
         */
        Observable<VideoEntity> loadVideoById(long videoId);

        Observable<Integer> sendPlay(long videoId);

        /**
         * The server gets isFavor as 1 or 0.
         */
        Observable<Integer> sendFavor(long videoId, boolean isFavor);

        /**
         * Takes no follow flag, because the implementation always follows.
         */
        Observable<Integer> sendFollow(long userId);

        Observable<Integer> sendShare(long videoId);

        Observable<Integer> sendReport(long videoId);

        Observable<Integer> videoDelete(long videoId);

        /**
         * The model passes percentage to the server unchanged.
         */
        Observable<Integer> collectVideoWatch(long videoId, float percentage);

        Observable<MotivationProgressBean> loadMotivationProgress(long videoId);

        Observable<ChatRoomBean> loadRoomInfo(int groupId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadVideoList(VideoChannel videoChannel);

        public abstract void loadVideoList(VideoChannel videoChannel, int offset);

        public abstract void getVideoById(long videoId);

        public abstract void clickHead(VideoBean videoBean, VideoChannel videoChannel);

        public abstract void clickFollow(VideoBean videoBean);

        public abstract void clickEventHead(long userId);

        public abstract void clickPraise(VideoBean videoBean, boolean isFavor, TextView tvFavor, VideoChannel videoChannel);

        public abstract void clickMusic(MusicBean musicBean);

        public abstract void onEventClick(EventBean eventBean);

        public abstract void sendPlayVideoCount(VideoBean videoBean);

        public abstract void sendShare(VideoBean videoBean, TextView tvShare, VideoChannel videoChannel);

        public abstract void costar(VideoBean videoBean);

        /**
         * progress is the playback position at the moment of deletion, which the model call does
         * not take.
         */
        public abstract void deleteVideo(VideoBean videoBean, float progress, VideoChannel videoChannel, boolean isSystemVideo);

        public abstract void report(VideoBean videoBean);

        /**
         * recRequestId and isSystemVideo stay with the presenter, because the model call takes
         * only the id and the percentage.
         */
        public abstract void collectVideoWatchRequest(float percentage, long videoId, String recRequestId, VideoChannel videoChannel, boolean isSystemVideo);

        public abstract void loadMotivationProgress(long videoId);

        public abstract void getRoomInfo(int groupId);
    }
}
