/*
 * Groups the video player screen's three roles under one contract. The view renders a video and
 * reacts to results, and the model wraps each server call as an Observable. The presenter, bound
 * to both through BasePresenter, turns user actions into model calls and then into the view
 * callbacks declared here.
 */
package com.lormevio.youle.video.contract;

import android.content.Context;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.information.bean.CommentBean;
import com.lormevio.youle.information.bean.CommentEntity;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoEntity;

import java.util.List;

import rx.Observable;

public interface VideoPlayerContract {

    interface View extends BaseView{
        void updateUi(VideoBean bean);

        void sendCommentCallBack(List<CommentBean> mCommentList);

        /**
         * Receives the current video with its playlist neighbours. Previous and next are null when
         * the list holds a single video; otherwise they wrap around the list's ends.
         */
        void videoBeanCallBack(VideoBean mCurrentVideo, VideoBean mPreviouVideo, VideoBean mNextVideo);

        void commentListCallBack(List<CommentBean> mCommentList);

        void play(String path);

        void commentCallBack(VideoBean videoBean);

        /**
         * isDelete and isReport are computed from the same id comparison, so the presenter always
         * passes them as opposites.
         */
        void showShareDialog(VideoBean videoBean, String nickName, boolean isDelete, boolean isReport);

        void followCallBack();

        /**
         * Called when deleting leaves the playlist empty, or when the user confirms the dialog
         * shown after a video fails to load by id.
         */
        void finishView();

        void returnVideoMoreList(List<VideoBean> mData);

        void showToast(String toast);
    }

    interface Model extends BaseModel {
        /**
         * last_id is the paging cursor; the presenter's commentRequest passes its page argument
         * here.
         */
        Observable<CommentEntity> loadCommentList(long video_id, int last_id);

        Observable<CommentEntity> sendComment(long video_id, String message);

        Observable<Integer> sendPlay(long video_id);

        Observable<Integer> sendFollow(long user_id, boolean is_follow);

        Observable<Integer> sendFavor(long video_id, boolean is_favor);

        Observable<Integer> sendReport(long video_id);

        Observable<Integer> videoDelete(long video_id);

        Observable<VideoEntity>loadVideoById(long video_id);

        //上报视频观看进度
        Observable<Integer> collectVideoWatch(long video_id, float percentage);
    }

    /**
     * Concrete presenters use the view, model, context and subscription container inherited
     * through BasePresenter.
     */
    abstract class Presenter extends BasePresenter<VideoPlayerContract.View, VideoPlayerContract.Model> {
        //初始化数据
        public abstract void initData(List<VideoBean> mData, int seekPos);
        //发送评论
        public abstract void clickSendComment(String message);
        //事件
        public abstract void clickEvent();
        //用户
        public abstract void clickHead();
        //关注用户
        public abstract void clickFollow(boolean is_follow);
        //喜欢视频
        public abstract void clickFavor(boolean is_favor);
        //评论视频
        public abstract void clickComment();
        //分享视频
        public abstract void clickShare(Context context);
        //音乐
        public abstract void clickMusic();
        //请求评论列表
        public abstract void commentRequest(int page);

        //加载早期视频数据
        public abstract void loadVideoListMoreRequest(long id, int type, int page);

        //切换视频上一个
        public abstract void previouVideo(float seekPos);
        //切换视频下一个
        public abstract void nextVideo(float seekPos);

        public abstract void onStop();

        public abstract void sendPlayVideoCount();

        public abstract void report();

        /**
         * seekPos is handed on to the move to the next video once the deletion succeeds.
         */
        public abstract void deleteVideo(float seekPos);

        public abstract void setCommentCount(int count);

        public abstract void getVideoById(long videoId);

        /**
         * Nothing is sent while no video is current.
         */
        public abstract void collectVideoWatchRequest(float percentage);
    }
}
