package com.lormevio.youle.video.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.event.api.EventApiImp;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.music.api.MusicApiImp;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoChannel;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.business.VideoManager;
import com.lormevio.youle.video.contract.VideoListPlayerContract;

import java.util.HashMap;


/**
 * The feed: loads a channel page by page (offset), keeps the recommend videos in VideoManager and
 * sends the viewer's actions on a video to the server.
 */
public class VideoListPlayerPresenter extends VideoListPlayerContract.Presenter {

    @Override
    public void loadVideoList(VideoChannel videoChannel) {
        load(videoChannel, 0, false);
    }

    @Override
    public void loadVideoList(VideoChannel videoChannel, int offset) {
        load(videoChannel, offset, true);
    }

    private void load(VideoChannel videoChannel, int offset, final boolean more) {
        mRxManage.add(mModel.loadVideoList(videoChannel.getType(), offset).subscribe(new RxSubscriber<VideoEntity>() {
            @Override
            protected void _onNext(VideoEntity entity) {
                VideoManager.getInstance().setVideoList(entity.parseVideo(), more);
                if (more) {
                    mView.showLoadMoreVideoList(entity.getList());
                } else {
                    mView.showLoadVideoList(entity.getList());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void getVideoById(long videoId) {
        mRxManage.add(mModel.loadVideoById(videoId).subscribe(new RxSubscriber<VideoEntity>() {
            @Override
            protected void _onNext(VideoEntity entity) {
                mView.showLoadVideoList(entity.getList());
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void clickHead(VideoBean videoBean, VideoChannel videoChannel) {
        new UserApiImp().startView(mContext, videoBean.getUserId());
    }

    @Override
    public void clickEventHead(long userId) {
        new UserApiImp().startView(mContext, userId);
    }

    @Override
    public void clickFollow(final VideoBean videoBean) {
        mRxManage.add(mModel.sendFollow(videoBean.getUserId()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer state) {
                if (videoBean.getUser() != null) {
                    videoBean.getUser().setIs_follow(state);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void clickPraise(final VideoBean videoBean, final boolean isFavor, final TextView tvFavor, VideoChannel videoChannel) {
        mRxManage.add(mModel.sendFavor(videoBean.getVideoId(), isFavor).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer count) {
                if (tvFavor != null) {
                    mView.updatePraiseCount(videoBean, isFavor, tvFavor);
                } else {
                    videoBean.setFavor(isFavor ? 1 : 0);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void clickMusic(MusicBean musicBean) {
        new MusicApiImp().startMainView(mContext, musicBean);
    }

    @Override
    public void onEventClick(EventBean eventBean) {
        new EventApiImp().startEventMainView(mContext, eventBean);
    }

    @Override
    public void sendPlayVideoCount(VideoBean videoBean) {
        if (videoBean != null) {
            mRxManage.add(mModel.sendPlay(videoBean.getVideoId()).subscribe(quiet()));
        }
    }

    @Override
    public void sendShare(final VideoBean videoBean, final TextView tvShare, VideoChannel videoChannel) {
        mRxManage.add(mModel.sendShare(videoBean.getVideoId()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer count) {
                videoBean.setShare_count(count);
                mView.shareUpdate(videoBean, tvShare);
            }

            @Override
            protected void _onError(int code, String message) {
            }
        }));
    }

    @Override
    public void costar(VideoBean videoBean) {
        com.lormevio.youle.camera.api.VideoApi.startRecordVideoActivityWithAudio((Activity) mContext);
    }

    @Override
    public void deleteVideo(VideoBean videoBean, float progress, final VideoChannel videoChannel, boolean isSystemVideo) {
        mRxManage.add(mModel.videoDelete(videoBean.getVideoId()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer state) {
                mView.showToast("视频已删除");
                loadVideoList(videoChannel);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void report(VideoBean videoBean) {
        mRxManage.add(mModel.sendReport(videoBean.getVideoId()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer state) {
                mView.showToast("您已举报该视频");
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void collectVideoWatchRequest(float percentage, long videoId, String recRequestId, VideoChannel videoChannel, boolean isSystemVideo) {
        mRxManage.add(mModel.collectVideoWatch(videoId, percentage).subscribe(quiet()));
    }

    @Override
    public void loadMotivationProgress(long videoId) {
        if (!new AccountApiImp().isLogin()) {
            return;
        }
        mRxManage.add(mModel.loadMotivationProgress(videoId).subscribe(new RxSubscriber<MotivationProgressBean>() {
            @Override
            protected void _onNext(MotivationProgressBean bean) {
                mView.updateMotivationProgress(bean);
            }

            @Override
            protected void _onError(int code, String message) {
            }
        }));
    }

    @Override
    public void getRoomInfo(int groupId) {
        mRxManage.add(mModel.loadRoomInfo(groupId).subscribe(new RxSubscriber<ChatRoomBean>() {
            @Override
            protected void _onNext(ChatRoomBean room) {
                new ChatRoomApiImp().startChatRoom(mContext, room);
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    /** The statistics properties of a video. */
    public HashMap<String, String> getStatisticsMap(VideoBean videoBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(videoBean.getVideoId()));
        map.put("create_user_id", String.valueOf(videoBean.getUserId()));
        map.put("account_user_id", String.valueOf(new AccountApiImp().getUserId()));
        return map;
    }

    private static RxSubscriber<Integer> quiet() {
        return new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer value) {
            }

            @Override
            protected void _onError(int code, String message) {
            }
        };
    }
}
