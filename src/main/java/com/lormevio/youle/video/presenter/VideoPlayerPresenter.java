/*
 * Drives the video player screen. It keeps a playlist with a current index and wrapping previous
 * and next indices, and turns taps into model or API requests whose results update the view.
 * initData must run first, because most handlers read mCurrentVideo and navigation reads mDataList
 * and the three indices. Requests run on the io scheduler, are observed on the main thread and are
 * registered with mRxManage. Follow and favor change the bean and refresh the UI before the server
 * answers. A shared map of ids goes with each statistics event.
 */
package com.lormevio.youle.video.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormevio.common.baserx.RxBus;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.LogUtil;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.lib.uilib.dialog.UiLibDialogInterface;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.event.api.EventApi;
import com.lormevio.youle.event.api.EventApiImp;
import com.lormevio.youle.information.bean.CommentBean;
import com.lormevio.youle.information.bean.CommentEntity;
import com.lormevio.youle.music.api.MusicApi;
import com.lormevio.youle.music.api.MusicApiImp;
import com.lormevio.youle.user.api.UserApi;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.contract.VideoPlayerContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayerPresenter extends VideoPlayerContract.Presenter{
    /**
     * Null before initData and right after a successful delete; the guarded handlers do nothing
     * while it is null.
     */
    private VideoBean mCurrentVideo;
    private VideoBean mNextVideo;
    private VideoBean mPreviouVideo;
    private List<CommentBean> mCommentList;
    /**
     * Indices into mDataList, used as a ring. For example, in a list of 5 with current 0, previous
     * is 4 and next is 1.
     */
    private int currentPos, previouPos, nextPos;
    private List<VideoBean> mDataList;
    /**
     * Holds the event, music, creator and account ids, plus is_favor once favor has been tapped.
     * Missing sub-objects are stored as 0. It is passed with each custom statistics event sent
     * here.
     */
    private Map<String, String> map= new HashMap<>();
    private UserApi userApi;
    private EventApi eventApi;
    private MusicApi musicApi;
    private AccountManager mAccountManager;

    public VideoPlayerPresenter() {
        userApi = new UserApiImp();
        eventApi = new EventApiImp();
        musicApi = new MusicApiImp();
        mAccountManager = new AccountManager();

    }

    /**
     * Ignores a null list. Otherwise it keeps the given list itself, not a copy, and positions
     * around seekPos, which must be a valid index.
     */
    @Override
    public void initData(List<VideoBean> mData, int seekPos) {
        if (mData != null) {
            mDataList = mData;
            currentPos = seekPos;
            // The else branch overwrites this, so it only counts for a one-item list: nextPos
            // stays 1, and nextVideo later clamps it back to index 0.
            nextPos = mData.size();
            mCurrentVideo = mData.get(seekPos);
            if (mData.size() == 1) {
                mPreviouVideo = null;
                mNextVideo = null;
            } else {
                previouPos = currentPos - 1;
                nextPos = currentPos + 1;
                if (previouPos < 0) {
                    previouPos = mData.size() - 1;
                }
                if (nextPos >= mData.size()) {
                    nextPos = 0;
                }
                mPreviouVideo = mData.get(previouPos);
                mNextVideo = mData.get(nextPos);
        }
            mView.videoBeanCallBack(mCurrentVideo, mPreviouVideo, mNextVideo);
            mView.updateUi(mCurrentVideo);
            // The map is filled from the current video only here; moving to another video does not
            // refresh it.
            map.put("event_id", String.valueOf(mCurrentVideo.getEvent() == null ? 0L : mCurrentVideo.getEvent().getEventId()));
            map.put("music_id", String.valueOf(mCurrentVideo.getMusic() == null ? 0L : mCurrentVideo.getMusic().getMusic_id()));
            map.put("create_user_id", String.valueOf(mCurrentVideo.getUser() == null ? 0L : mCurrentVideo.getUser().getId()));
            if (mAccountManager != null) {
                map.put("account_user_id", String.valueOf(mAccountManager.getUserId()));
            }
        }
    }

    /**
     * On success the count rises by one locally instead of being reloaded, the view gets the
     * comments parsed from the response, and the changed bean is posted on RxBus.
     */
    @Override
    public void clickSendComment(String message) {
        if (mCurrentVideo != null) {
            mRxManage.add(mModel.sendComment(mCurrentVideo.getVideoId(), message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<CommentEntity>() {
                        @Override
                        protected void _onNext(CommentEntity data) {
                            mCurrentVideo.setComment_count(mCurrentVideo.getComment_count() + 1);
                            mView.sendCommentCallBack(data.parseComment());
                            mView.updateUi(mCurrentVideo);
                            RxBus.getInstance().post("rxbus_video_change", mCurrentVideo);
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            mView.showToast(message);
                        }
            }));
        }
    }

    @Override
    public void clickEvent() {
        if (mCurrentVideo != null) {
            eventApi.startEventMainView(mContext, mCurrentVideo.getEvent());
        }
    }

    @Override
    public void clickHead() {
        if (mCurrentVideo != null) {
            userApi.startView(mContext, mCurrentVideo.getUserId());
        }
    }

    /**
     * The follow state is written into the bean and shown before the request runs. A failure only
     * shows a toast and leaves that state in place.
     */
    @Override
    public void clickFollow(boolean is_follow) {
        if (mCurrentVideo != null) {
            if (mCurrentVideo.getUser() != null) {
                mCurrentVideo.getUser().setIs_follow(UserBean.STATE_FOLLOW_DONE);
            }
            AliStatisticsManager.getInstance().sendCustomEvent("视频播放_头像下关注",map);
            mRxManage.add(userApi.followUser(mCurrentVideo.getUserId(), is_follow)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Integer>() {
                @Override
                protected void _onNext(Integer state) {

                }

                @Override
                protected void _onError(int code, String message) {
                    mView.showToast(message);
                }
            }));
            mView.updateUi(mCurrentVideo);
        }
    }

    @Override
    public void clickFavor(boolean is_favor) {
        // Stored before the null check, so the map keeps the last tapped value even when no video
        // is current.
        map.put("is_favor", String.valueOf(is_favor));
        if (mCurrentVideo != null) {
            // The bean and UI change before the server answers; only a success posts the bean on
            // RxBus.
            mCurrentVideo.setFavor(is_favor ? 1 : 0);
            AliStatisticsManager.getInstance().sendCustomEvent("视频播放_点赞",map);
            mRxManage.add(mModel.sendFavor(mCurrentVideo.getVideoId(), is_favor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Integer>() {

                        @Override
                        protected void _onNext(Integer state) {
                            RxBus.getInstance().post("rxbus_video_change", mCurrentVideo);
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            mView.showToast(message);
                        }
                    }));
            mView.updateUi(mCurrentVideo);
        }
    }

    @Override
    public void clickComment() {
        if (mCurrentVideo != null) {
            AliStatisticsManager.getInstance().sendCustomEvent("视频播放_留言版入口",map);
            mView.commentCallBack(mCurrentVideo);

        }
    }

    @Override
    public void clickShare(Context context) {
        if (mCurrentVideo != null) {
            // The delete flag holds when the video's owner id equals the signed-in account's uid.
            // A missing user gives an empty nickname.
            mView.showShareDialog(mCurrentVideo, mCurrentVideo.getUser() == null ? "" : mCurrentVideo.getUser().getNickname(), mCurrentVideo.getUserId() == mAccountManager.getAccount().getUid(),
                    mCurrentVideo.getUserId() != mAccountManager.getAccount().getUid());
        }
    }

    @Override
    public void clickMusic() {
        if (mCurrentVideo != null && mCurrentVideo.getMusic() != null) {
            musicApi.startMainView(mContext, mCurrentVideo.getMusic());
        }
    }

    @Override
    public void commentRequest(int page) {
        if (mCurrentVideo != null) {
            // Each result replaces mCommentList instead of being appended to it.
            mRxManage.add(mModel.loadCommentList(mCurrentVideo.getVideoId(), page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<CommentEntity>() {
                        @Override
                        protected void _onNext(CommentEntity data) {
                            mCommentList = data.parseComment();
                            mView.commentListCallBack(mCommentList);
                        }

                        @Override
                        protected void _onError(int code, String message) {
                            mView.showToast(message);
                        }
                    }));
        }
    }

    @Override
    public void loadVideoListMoreRequest(long id, int type, int page) {

    }

    /**
     * Steps back one in the ring: the old current becomes next, and previous moves one further
     * back, wrapping to the end. For example, size 5 with current 0, previous 4 and next 1 becomes
     * current 4, previous 3 and next 0.
     */
    @Override
    public void previouVideo(float seekPos) {
        if (mDataList != null) {
            int currentTemp = currentPos;
            currentPos = previouPos;
            if (currentPos < 0) {
                currentPos = 0;
            }
            previouPos--;
            nextPos = currentTemp;
            if (previouPos < 0) {
                previouPos = mDataList.size() - 1;
            }
            // Progress is reported before mCurrentVideo moves, so it goes out with the id of the
            // video just left.
            collectVideoWatchRequest(seekPos);
            mCurrentVideo = mDataList.get(currentPos);
            mPreviouVideo = mDataList.get(previouPos);
            mNextVideo = mDataList.get(nextPos);
            mView.videoBeanCallBack(mCurrentVideo, mPreviouVideo, mNextVideo);
            mView.updateUi(mCurrentVideo);
        }
    }

    /**
     * Mirrors previouVideo: next becomes current, the old current becomes previous, and next
     * advances, wrapping to 0. For example, size 5 with current 4, previous 3 and next 0 becomes
     * current 0, previous 4 and next 1.
     */
    @Override
    public void nextVideo(float seekPos) {
        if (mDataList != null) {
            int currentTemp = currentPos;
            currentPos = nextPos;
            if (currentPos > mDataList.size()-1) {
                currentPos = mDataList.size() - 1;
            }
            nextPos++;
            previouPos = currentTemp;
            if (nextPos > mDataList.size()-1) {
                nextPos = 0;
            }
            // As in previouVideo, progress belongs to the video being left. When this runs after a
            // delete, mCurrentVideo is null and nothing is sent.
            collectVideoWatchRequest(seekPos);
            mCurrentVideo = mDataList.get(currentPos);
            mPreviouVideo = mDataList.get(previouPos);
            mNextVideo = mDataList.get(nextPos);
            mView.videoBeanCallBack(mCurrentVideo, mPreviouVideo, mNextVideo);
            mView.updateUi(mCurrentVideo);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Must only be called while a video is current, since mCurrentVideo is used without a check.
     */
    @Override
    public void sendPlayVideoCount() {
        mRxManage.add(mModel.sendPlay(mCurrentVideo.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    protected void _onNext(Integer state) {

                    }

                    @Override
                    protected void _onError(int code, String message) {
                        mView.showToast(message);
                    }
                }));
    }

    /**
     * Also needs a current video; a success only shows a confirmation toast.
     */
    @Override
    public void report() {
        AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_举报", map);
        mRxManage.add(mModel.sendReport(mCurrentVideo.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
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

    /**
     * Needs a current video. The list and indices change only after the server confirms; an error
     * leaves them untouched.
     */
    @Override
    public void deleteVideo(float seekPos) {
        AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_删除", map);
        mRxManage.add(mModel.videoDelete(mCurrentVideo.getVideoId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    protected void _onNext(Integer state) {
                        mView.showToast("视频已删除");
                        // This removes from the caller's list, because initData kept that
                        // reference.
                        mDataList.remove(mCurrentVideo);
                        mCurrentVideo = null;
                        if (mDataList.size() == 0) {
                            mView.finishView();
                        } else {
                            // Stepping back one and then calling nextVideo lands on the entry
                            // after the deleted one. For example, deleting index 2 of A..E leaves
                            // A,B,D,E with current 1, previous 0 and next 2, so nextVideo shows D,
                            // with B before it and E after. Deleting index 0 wraps current to the
                            // last entry, and nextVideo shows the new index 0.
                            currentPos--;
                            if (currentPos < 0) {
                                currentPos = mDataList.size() - 1;
                            }
                            previouPos = currentPos - 1;
                            if (previouPos < 0) {
                                previouPos = mDataList.size() - 1;
                            }
                            nextPos = currentPos + 1;
                            if (nextPos > mDataList.size() - 1) {
                                nextPos = 0;
                            }
                            nextVideo(seekPos);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        mView.showToast(message);
                    }
                }));

    }

    /**
     * Overwrites the count with the caller's value and refreshes the view; a current video is
     * required.
     */
    @Override
    public void setCommentCount(int count) {
        mCurrentVideo.setComment_count(count);
        mView.updateUi(mCurrentVideo);
    }

    /**
     * On success it rebuilds the playlist from the parsed list at index 0, then fetches the first
     * comment page. This order is needed because commentRequest reads the mCurrentVideo that
     * initData sets.
     */
    @Override
    public void getVideoById(long videoId) {
        mRxManage.add(mModel.loadVideoById(videoId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<VideoEntity>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      LogUtil.logd(TAG,e.getMessage());
                      mView.showToast(e.getMessage());
                      // On failure a dialog appears whose confirm button closes this screen and
                      // opens MainActivity.
                      UiLibDialog.Builder alertBuilder = new UiLibDialog.Builder(mContext,0);
                      UiLibDialog build = alertBuilder.setMessage(mContext.getString(R.string.videoPlayer_null_tips))
                              .setRightButtonTextColor(R.color.main)
                              .setRightButton("确认", new UiLibDialogInterface.NormalOnClickListener() {
                                  @Override
                                  public void onClick(View v, boolean isChecked, String editText) {
                                      mView.finishView();
                                      mContext.startActivity(new Intent(mContext, MainActivity.class));
                                  }
                              }, true)
                              .setMidButtonTextColor(R.color.uilib_btn_text_color_red)
                              .create();
                      if (!build.isShowing()) {
                          build.show();
                      }
                  }

                  @Override
                  public void onNext(VideoEntity videoEntity) {
                      // A null entity leads to a null list, which initData ignores.
                      List<VideoBean> tempList = null;
                      if (videoEntity != null) {
                          tempList = videoEntity.parseVideo();
                      }
                      initData(tempList, 0);
                      commentRequest(0);
                  }
              }));
    }

    /**
     * Reports for whichever video is current at call time; failures are only logged, never shown
     * to the user.
     */
    @Override
    public void collectVideoWatchRequest(float percentage) {
        if (mCurrentVideo != null) {
            mRxManage.add(mModel.collectVideoWatch(mCurrentVideo.getVideoId(),percentage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                              LogUtil.logd(TAG,e.getMessage());
                        }

                        @Override
                        public void onNext(Integer state) {

                        }
                    }));
        }
    }

    /**
     * Returns the live map rather than a copy, so the caller sees later puts, and the caller's own
     * changes reach later events.
     */
    public Map getStatisticsMap(){
        return  map;
    }

}
