/*
 * Provides the video player's server access. Each method builds a request through the shared
 * VideoShareAPI client and composes RxHelper.handleResult() onto it, except following, which goes
 * through the user API. The returned Observables are not subscribed here; the presenter picks the
 * threads and subscribes.
 */
package com.lormevio.youle.video.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.information.bean.CommentEntity;
import com.lormevio.youle.user.api.UserApi;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.contract.VideoPlayerContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class VideoPlayerModel implements VideoPlayerContract.Model{

    /**
     * Created once in the constructor; in this class it serves only the follow call.
     */
    private UserApi userApi;


    public VideoPlayerModel() {
        userApi = new UserApiImp();
    }


    @Override
    public Observable<CommentEntity> loadCommentList(long video_id, int last_id) {
        // Asks for 20 comments per request, passing last_id through as the cursor.
        return VideoShareAPI.getDefault().getVideoCommentList(video_id, last_id, 20)
                .compose(RxHelper.handleResult());
    }

    @Override
    public Observable<CommentEntity> sendComment(long video_id, String message) {
        return VideoShareAPI.getDefault().sendComment(video_id, 0L, message).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> sendPlay(long video_id) {
        return VideoShareAPI.getDefault().videoPlayer(video_id).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> sendFollow(long user_id, boolean is_follow) {
        // Delegated to the user API as is, without composing handleResult.
        return userApi.followUser(user_id, is_follow);
    }

    @Override
    public Observable<Integer> sendFavor(long video_id, boolean is_favor) {
        // The flag travels as an int, so true becomes 1 and false becomes 0.
        return VideoShareAPI.getDefault().videoFavor(video_id, is_favor ? 1 : 0).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> sendReport(long video_id) {
        // Only the video id varies; the other arguments are fixed, with empty strings in the last
        // two positions.
        return VideoShareAPI.getDefault().report(1, 0L, video_id, "", "").compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> videoDelete(long video_id) {
        return VideoShareAPI.getDefault().videoDelete(video_id).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<VideoEntity> loadVideoById(long video_id) {
        return VideoShareAPI.getDefault().getVideoById(video_id).compose(RxHelper.handleResult());
    }

    @Override
    public Observable<Integer> collectVideoWatch(long video_id, float percentage) {
        return VideoShareAPI.getDefault().collectVideoWatch(video_id,percentage).compose(RxHelper.handleResult());
    }
}
