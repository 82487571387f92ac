/*
 * Backs the feed presenter with server calls. Paging, share, motivation and room lookups go
 * through VideoListService, while single-video, play, favor, report, delete and watch calls go
 * through VideoShareAPI's default service. Following is handed to the user module. Each server
 * answer passes through RxHelper.handleResult, so the presenter gets the payload alone.
 */
package com.lormevio.youle.video.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.video.api.VideoListService;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.contract.VideoListPlayerContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class VideoListPlayerModel implements VideoListPlayerContract.Model {

    /**
     * Builds the proxy anew on each use rather than keeping one.
     */
    private VideoListService list() {
        return VideoShareAPI.create(VideoListService.class);
    }

    @Override
    public Observable<VideoEntity> loadVideoList(int channelType, int offset) {
        // channelType becomes the feed's type, with a fixed page of 10 rows.
        return list().feed(channelType, offset, VideoListPlayerContract.PAGE_SIZE).compose(RxHelper.<VideoEntity>handleResult());
    }

    @Override
    public Observable<VideoEntity> loadVideoById(long videoId) {
        return VideoShareAPI.getDefault().getVideoById(videoId).compose(RxHelper.<VideoEntity>handleResult());
    }

    @Override
    public Observable<Integer> sendPlay(long videoId) {
        return VideoShareAPI.getDefault().videoPlayer(videoId).compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> sendFavor(long videoId, boolean isFavor) {
        // A favor goes to the server as 1 and an unfavor as 0.
        return VideoShareAPI.getDefault().videoFavor(videoId, isFavor ? 1 : 0).compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> sendFollow(long userId) {
        // Always follows. The user module's Observable already yields the plain
        // UserBean.STATE_FOLLOW_* value, so no handleResult is applied here.
        return new UserApiImp().followUser(userId, true);
    }

    @Override
    public Observable<Integer> sendShare(long videoId) {
        return list().share(videoId).compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> sendReport(long videoId) {
        // Only the video id varies, and the other arguments are the same for every report made
        // from the feed.
        return VideoShareAPI.getDefault().report(1, 0L, videoId, "", "").compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> videoDelete(long videoId) {
        return VideoShareAPI.getDefault().videoDelete(videoId).compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> collectVideoWatch(long videoId, float percentage) {
        return VideoShareAPI.getDefault().collectVideoWatch(videoId, percentage).compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<MotivationProgressBean> loadMotivationProgress(long videoId) {
        // Answers the gold for watching and sharing this video and the ad shown with it.
        return list().motivation(videoId).compose(RxHelper.<MotivationProgressBean>handleResult());
    }

    @Override
    public Observable<ChatRoomBean> loadRoomInfo(int groupId) {
        return list().roomInfo(groupId).compose(RxHelper.<ChatRoomBean>handleResult());
    }
}
