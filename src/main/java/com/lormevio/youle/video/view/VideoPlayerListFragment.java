/*
 * Shows a vertically paged feed of video, advertising and chat-room items in a RecyclerView,
 * snapping one item per page, and plays whichever item a SingleListViewItemActiveCalculator picks
 * as active while the user scrolls. Activation callbacks record the single current player and item
 * view in fields, which the tap, praise, share and lifecycle handlers then act on. initData picks
 * one of three start modes from the arguments, and the presenter answers through showLoadVideoList
 * and showLoadMoreVideoList. Reaching the third-from-last item requests the next page, with a flag
 * that blocks repeats until it arrives. Watch progress is reported through
 * collectVideoWatchRequest on stop, on completion and on destroy.
 */
package com.lormevio.youle.video.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.newImpl.JZVideoPlayerNew;
import cn.jzvd.newImpl.JZVideoPlayerStandardNew;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lormevio.common.base.BaseFragment;
import com.lormevio.common.baserx.RxBus;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.lib.uilib.dialog.UiLibDialogInterface;
import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.lib.uilib.refresh.UiLibRefreshOnRefreshListener;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.app.api.AppApiImp;
import com.lormevio.youle.app.bean.AppConfigBean;
import com.lormevio.youle.camera.api.VideoApi;
import com.lormevio.youle.camera.helper.PermissionCheckerHelper;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.helper.ShareDialog;
import com.lormevio.youle.helper.ShareHelper;
import com.lormevio.youle.home.view.HomeFragment;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoChannel;
import com.lormevio.youle.video.bean.VideoItemBean;
import com.lormevio.youle.video.business.VideoManager;
import com.lormevio.youle.video.business.VideoUtil;
import com.lormevio.youle.video.contract.VideoListPlayerContract;
import com.lormevio.youle.video.eventbus.VideoEventBus;
import com.lormevio.youle.video.model.VideoListPlayerModel;
import com.lormevio.youle.video.presenter.VideoListPlayerPresenter;
import com.lormevio.youle.video.view.adapter.VideoPlayerListAdapter;
import com.lormevio.youle.widget.GuideDialog;
import com.umeng.analytics.MobclickAgent;
import com.waynell.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, the adapter's item and chat-room listener, and the comment
 * dialog's listener, so most public methods here are callbacks rather than entry points.
 */
public class VideoPlayerListFragment extends BaseFragment<VideoListPlayerPresenter, VideoListPlayerModel> implements VideoListPlayerContract.View, VideoPlayerListAdapter.VideoPlayerOnclickListener, CommentDialog.OnVideoUpDateListener, VideoPlayerListAdapter.ChatRoomOnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    UiLibRefreshLayout refreshLayout;
    @BindView(R.id.iv_thumbup)
    ImageView ivThumbUp;
    @BindView(R.id.ll_comment_send)
    LinearLayout mLlCommentSend;
    @BindView(R.id.btn_play)
    ImageView mBtnPlay;
    @BindView(R.id.view_target)
    View mTargetView;


    private ShareDialog shareDialog;
    /**
     * Item position to restore once in showLoadVideoList; it is reset to 0 after use, so later
     * refreshes start at the top.
     */
    private int mCurrentPos;
    /**
     * Channel passed to every presenter call; initData leaves it non-null on each of its three
     * paths.
     */
    private VideoChannel mVideoChannel;
    /**
     * Type 1 selects the list-loading start mode, and for type 1 playVideo never re-shows the
     * comment bar.
     */
    private int mVideoChannelType;
    /**
     * Last player handed to playVideo; stopVideo and advertisingViewActive do not clear it, so it
     * can point at a stopped player.
     */
    private JZVideoPlayerStandardNew playingPlayer;
    private View mCurrentItemView;
    /**
     * Offset added to the adapter's data size when requesting more, e.g. 10 items loaded before
     * this screen plus 20 in the adapter asks from 30.
     */
    private int mHasLoadVideoItemCount;
    /**
     * Guards load-more: set when a request is sent and cleared in showLoadMoreVideoList, so only
     * one page request is outstanding at a time.
     */
    private boolean isRequestMore;
    /**
     * Last scroll state, kept because the calculator's onScrolled needs it and onScrolled itself
     * does not carry it.
     */
    private int mScrollState;
    /**
     * True between onPause and onResume; showLoadVideoList does not switch the player's URL while
     * it is set.
     */
    private boolean isPause;
    private HomeFragment homeFragment;
    private SingleListViewItemActiveCalculator calculator;
    private CommentDialog commentListDialog;
    private CommentSingleEditDialog commentSingleEditDialog;
    private long mVideoId;
    @BindView(R.id.btn_share_2)
    ImageView mIvShare;
    /**
     * Share icon of the current video item, used as the anchor for the share guide;
     * advertisingViewActive sets it to null.
     */
    private ImageView mIvAnimShare;
    /**
     * Video waiting for record permission, started as a costar in onRequestPermissionsResult once
     * permission is granted.
     */
    private VideoBean mCostarVideoBean;
    /**
     * Counts completed plays; the 1st, 5th, 15th and 30th completion each trigger a login prompt.
     */
    private int mPlayCompletion;
    /**
     * Counts activations whose item has a share icon; from 2 onward, each idle scroll shows the
     * share guide.
     */
    private int mPlayCount;
    AppConfigBean mAppConfigBean;
    private VideoPlayerListAdapter adapter;

    /**
     * Forwarded unchanged to every watch-progress report and to deleteVideo.
     */
    private boolean isSystemVideo;

    /**
     * Without VIDEO_ID in the arguments, getLong returns 0, which only the single-video start mode
     * in initData would use.
     */
    public static VideoPlayerListFragment newInstance(int videoChannelType) {
        VideoPlayerListFragment fragment = new VideoPlayerListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("VIDEO_CHANNEL_TYPE", videoChannelType);
        fragment.setArguments(mBundle);
        return fragment;
    }


    /**
     * For channel types other than 1, initData fetches the single video with this id and disables
     * pull-to-refresh.
     */
    public static VideoPlayerListFragment newInstance(int videoChannelType, long videoId) {
        VideoPlayerListFragment fragment = new VideoPlayerListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("VIDEO_CHANNEL_TYPE", videoChannelType);
        mBundle.putLong("VIDEO_ID", videoId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Opens from a list that is already loaded: the non-null channel makes initData show
     * VideoManager's added list, scroll to currentPos and page onward from hasLoadVideoItemCount.
     */
    public static VideoPlayerListFragment newInstance(long videoId, VideoChannel videoChannel, int currentPos, int hasLoadVideoItemCount, boolean isSystemVideo) {
        VideoPlayerListFragment fragment = new VideoPlayerListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("VIDEO_CHANNEL", videoChannel);
        mBundle.putInt("VIDEO_CURRENT_POSITION", currentPos);
        mBundle.putInt("VIDEO_HAS_LOAD_ITEM_COUNT", hasLoadVideoItemCount);
        mBundle.putLong("VIDEO_ID", videoId);
        mBundle.putBoolean("isSystemVideo", isSystemVideo);
        fragment.setArguments(mBundle);
        return fragment;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_player_list;
    }


    @Override
    protected void initView() {
        // Only logged-in users get the play tip, posted one second later; the null checks cover a
        // fragment that was detached or had its views released in the meantime.
        if (new AccountApiImp().isLogin()) {
            mTargetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && mTargetView != null) {
                        GuideDialog.showVideoPlayTip(getActivity(), mTargetView);
                    }
                }
            }, 1000);
        }
        // Snapping makes each fling settle on exactly one item, so one item fills the screen and
        // becomes the active one.
        PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoPlayerListAdapter(getActivity(), recyclerView);
        adapter.setOnclickListener(this);
        adapter.setChatRoomOnClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The calculator works out the active item from layout-manager positions and the adapter,
        // and switches playback between items.
        calculator = new SingleListViewItemActiveCalculator(adapter, new RecyclerViewItemPositionGetter(mLayoutManager, recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                mScrollState = scrollState;
                // Activation is recalculated only when scrolling settles on a non-empty list, and
                // only while the hint is visible, so a hidden page does not start playback.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {
                    if (getUserVisibleHint()) {
                        calculator.onScrollStateIdle();
                    }
                    if (mPlayCount >= 2 && mIvAnimShare != null) {
                        GuideDialog.showVideoPlayShare(getContext(), mIvAnimShare);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getUserVisibleHint()) {
                    calculator.onScrolled(mScrollState);
                }
            }
        });


        // Load-more from the refresh layout is off because paging is triggered by item activation
        // near the end of the list.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(new UiLibRefreshOnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is notified before the reload, and showLoadVideoList later replaces
                // its data.
                if (adapter != null) {
                    adapter.notifyChange();
                }
                mPresenter.loadVideoList(mVideoChannel);
            }
        });
        Fragment mParentFragment = getParentFragment();
        if (mParentFragment instanceof HomeFragment) {
            homeFragment = ((HomeFragment) mParentFragment);
        }

        commentListDialog = new CommentDialog(getActivity());
        commentListDialog.setListener(this);
        commentSingleEditDialog = new CommentSingleEditDialog(getActivity());
        mLlCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment bar only opens the editor for video items; ads, chat rooms and an
                // empty list are ignored.
                if (adapter.getCurrentItem() == null || !"video".equals(adapter.getCurrentItem().getType())) {
                    return;
                }
                commentSingleEditDialog.show(adapter.getCurrentItem().getVideo(), mVideoChannel);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mVideoChannelType = bundle.getInt("VIDEO_CHANNEL_TYPE");
        mVideoChannel = (VideoChannel) bundle.getSerializable("VIDEO_CHANNEL");
        mVideoId = bundle.getLong("VIDEO_ID");
        mCurrentPos = bundle.getInt("VIDEO_CURRENT_POSITION");
        mHasLoadVideoItemCount = bundle.getInt("VIDEO_HAS_LOAD_ITEM_COUNT");
        isSystemVideo = bundle.getBoolean("isSystemVideo");

        // Start mode 1 uses the list shared through VideoManager. Mode 2, channel type 1, loads a
        // fresh list with the comment and share controls hidden. Mode 3 fetches one video by id.
        if (mVideoChannel != null) {
            List<VideoBean> list = VideoManager.getInstance().getAddedVideoList();
            List<VideoItemBean> videoItemBeans = VideoUtil.parseToVideoItemBeanList(list);
            showLoadVideoList(videoItemBeans);
            mLlCommentSend.setVisibility(View.VISIBLE);
        } else if (mVideoChannelType == 1) {
            mVideoChannel = new VideoChannel();
            mVideoChannel.setType(mVideoChannelType);
            mPresenter.loadVideoList(mVideoChannel);
            mLlCommentSend.setVisibility(View.GONE);
            mIvShare.setVisibility(View.GONE);

        } else {
            mVideoChannel = new VideoChannel();
            mVideoChannel.setType(0);
            refreshLayout.setRefreshEnabled(false);
            mPresenter.getVideoById(mVideoId);
            mLlCommentSend.setVisibility(View.VISIBLE);
        }
        // The media interface is set through a static method, so it applies to the
        // JZVideoPlayerNew class, not only to this list's players.
        JZVideoPlayerNew.setMediaInterface(new JZMediaIjkplayerNew());

        // Config read once here; onVideoProgress uses it to decide when to load motivation
        // progress.
        mAppConfigBean = new AppApiImp().loadAppConfig();
    }

    @Override
    public void onRootViewDoubleTap() {
        // Advertising items get neither the heart animation nor a praise.
        VideoItemBean videoItemBean = adapter.getCurrentItem();
        if (videoItemBean == null || "advertising".equals(videoItemBean.getType())) {
            return;
        }

        // Scales the heart from 0 to full size around its centre over one second with a bounce; it
        // is shown at start and hidden at end.
        ScaleAnimation mAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setInterpolator(new BounceInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivThumbUp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivThumbUp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivThumbUp.startAnimation(mAnimation);
        VideoBean videoBean = videoItemBean.getVideo();
        // Praises only when not already favoured, so a double tap never removes a like.
        if (videoBean.isFavor() == 0) {
            onPraiseClick(videoBean);
        }
    }

    @Override
    public void onRootViewSingleTapConfirmed() {
        VideoItemBean videoItemBean = adapter.getCurrentItem();

        if (videoItemBean == null || "advertising".equals(videoItemBean.getType())) {
            return;
        }
        // Does nothing before the first playVideo call has set a player.
        if (playingPlayer != null && mBtnPlay != null) {
            // Button visibility is set from the state before toggling, so the play button shows
            // when a playing video is about to be paused.
            if (playingPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                mBtnPlay.setVisibility(View.VISIBLE);
            } else {
                mBtnPlay.setVisibility(View.GONE);
            }
            playingPlayer.startOrPause();
        }
    }

    @Override
    public void onHeadClick(VideoBean videoBean) {
        mPresenter.clickHead(videoBean, mVideoChannel);
    }

    @Override
    public void onFollowClick(VideoBean videoBean) {
        mPresenter.clickFollow(videoBean);
    }

    @Override
    public void onEventHeadClick(long userId) {
        mPresenter.clickEventHead(userId);
    }

    @Override
    public void onPraiseClick(VideoBean videoBean) {
        // The favour count view comes from the current item view; it is null until an item has
        // been played.
        TextView mTvFavor = mCurrentItemView != null ? (TextView) mCurrentItemView.findViewById(R.id.btn_favor_myself) : null;
        // The second argument is the new state: true when the video is currently not favoured.
        mPresenter.clickPraise(videoBean, videoBean.isFavor() == 0, mTvFavor, mVideoChannel);
    }

    @Override
    public void onCommentClick(VideoBean videoBean) {
        if (commentListDialog != null) {
            commentListDialog.show(videoBean, mVideoChannel);
        }
    }

    @Override
    public void onShareClick(VideoBean videoBean, TextView tvShare) {
        AccountApiImp accountApiImp = new AccountApiImp();
        // Delete is offered when the video belongs to the logged-in account and report when it
        // does not, so exactly one of the two is shown.
        showShareDialogView(videoBean, videoBean.getUser() == null ? "" : videoBean.getUser().getNickname(), (videoBean.getUserId() == accountApiImp.getAccount().getUid()), videoBean.getUserId() != accountApiImp.getAccount().getUid(), tvShare);
    }

    @Override
    public void onMusicClick(MusicBean musicBean) {
        mPresenter.clickMusic(musicBean);
    }


    @Override
    public void onEventClick(EventBean event) {
        mPresenter.onEventClick(event);
    }

    @Override
    public void onJoinEventClick(EventBean event) {
        mPresenter.onEventClick(event);
    }

    @Override
    public void playVideo(JZVideoPlayerStandardNew player, String videoUrl, View itemView, int positon) {
        // A playing player is left alone, so re-activating the same item does not restart it.
        if (player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING) {
            player.startVideo();
        }
        playingPlayer = player;
        mCurrentItemView = itemView;
        if (adapter.listItemSize() - 3 == positon && !isRequestMore) {
            Log.e(TAG, "倒数第三个为视频----加载更多数据");
            isRequestMore = true;
            mPresenter.loadVideoList(mVideoChannel, adapter.getData().size() + mHasLoadVideoItemCount);
        }
        if (mBtnPlay != null && mBtnPlay.getVisibility() == View.VISIBLE) {
            mBtnPlay.setVisibility(View.GONE);
        }
        if (mVideoChannelType != 1) {
            if (mLlCommentSend != null && mLlCommentSend.getVisibility() == View.GONE) {
                mLlCommentSend.setVisibility(View.VISIBLE);
            }
        }

        // Reports a play for the adapter's current item, which is assumed to be the video just
        // activated.
        mPresenter.sendPlayVideoCount(adapter.getCurrentItem().getVideo());

        // The share icon is searched for in the new item view; only items that have one count
        // toward mPlayCount.
        mIvAnimShare = mCurrentItemView.findViewById(R.id.iv_share);
        if (mIvAnimShare != null) {
            mPlayCount++;
        }

    }

    @Override
    public void stopVideo(JZVideoPlayerStandardNew player, View itemView, int position) {
        // Watch progress is sent here unless this video was the last one reported complete and its
        // progress is below 100. This keeps a stop right after completion from reporting the same
        // video twice. It is read before the player stops, which resets it.
        if (player != null && (adapter.getItemData(position).getVideo().getVideoId() != watchVideoId || player.getCurrentProgress() == 100f)) {
            mPresenter.collectVideoWatchRequest(player.getCurrentProgress(), adapter.getItemData(position).getVideo().getVideoId(),
                    adapter.getItemData(position).getVideo().getRecRequestId(), mVideoChannel, isSystemVideo);
        }
        // The player is stopped whether or not progress was reported above.
        player.stop();
    }

    @Override
    public void advertisingViewActive(View itemView, int positon) {
        if (mBtnPlay != null && mBtnPlay.getVisibility() == View.VISIBLE) {
            mBtnPlay.setVisibility(View.GONE);
        }
        if (mLlCommentSend != null && mLlCommentSend.getVisibility() == View.VISIBLE) {
            mLlCommentSend.setVisibility(View.GONE);
        }
        if (adapter.listItemSize() - 3 == positon && !isRequestMore) {
            Log.e(TAG, "倒数第三个为广告----加载更多数据");
            isRequestMore = true;
            mPresenter.loadVideoList(mVideoChannel, adapter.getData().size() + mHasLoadVideoItemCount);
        }
        mIvAnimShare = null;
    }

    /**
     * Video id last reported as fully watched; stopVideo reads it to avoid a second report for the
     * same video.
     */
    private long watchVideoId;

    @Override
    public void watchVideoPlayCompletion(VideoBean videoBean) {
        mPlayCompletion++;
        if (mPlayCompletion == 1 || mPlayCompletion == 5 || mPlayCompletion == 15 || mPlayCompletion == 30) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_account_login_jump_type", 1);
            AccountApiImp accountApiImp = new AccountApiImp();
            accountApiImp.loginJumpForView(getActivity(), null, bundle);
        }
        watchVideoId = videoBean.getVideoId();
        mPresenter.collectVideoWatchRequest(100, videoBean.getVideoId(), videoBean.getRecRequestId(), mVideoChannel,
                isSystemVideo);
        GuideDialog.dismissGuideShare();
    }

    @Override
    public void onVideoProgress(int percentage, long position) {
        // 激励逻辑
        if (mAppConfigBean != null && mAppConfigBean.getMotivationUse() == 1 && percentage == mAppConfigBean.getMotivationProgressPercentage()) {
            mPresenter.loadMotivationProgress(position);
        }
    }

    @Override
    public boolean getFragmentVisibility() {
        // Delegates to isVisibleToUser, which combines the hint with the selected main tab.
        return VideoPlayerListFragment.this.isVisibleToUser();
    }

    @OnClick(R.id.btn_share_2)
    void share() {
        if (adapter == null || adapter.getCurrentItem() == null || !"video".equals(adapter.getCurrentItem().getType())) {
            return;
        }

        VideoBean videoBean = adapter.getCurrentItem().getVideo();
        AccountApiImp accountApiImp = new AccountApiImp();
        showShareDialogView(videoBean, videoBean.getUser() == null ? "" : videoBean.getUser().getNickname(), (videoBean.getUserId() == accountApiImp.getAccount().getUid()), videoBean.getUserId() != accountApiImp.getAccount().getUid(), null);
    }


    int slideCount;

    /**
     * Shows the double-tap guide on the third call only; later calls only increase the counter.
     */
    private void addSlideCount() {
        slideCount++;
        if (slideCount == 3) {
            GuideDialog.showVideoPlayDoubleClick(getActivity(), null);
        }
    }

    /**
     * 分享弹窗
     */
    public void showShareDialogView(VideoBean videoBean, final String userName, boolean showDelete, boolean showReport, TextView tvShare) {
        // Builds a new dialog on each call and stores it for onStop. A share is counted through
        // sendShare only after the platform reports completion, and the description falls back to
        // the default slogan when empty. Costar needs login and record permission; without
        // permission the video is held in mCostarVideoBean and the request resumes in
        // onRequestPermissionsResult.
        ShareHelper mShareHelper = new ShareHelper(getActivity());
        final String title = getString(R.string.share_video_title, videoBean.getDescription());
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setDeleteVisibility(showDelete);
        shareDialog.setReportVisibility(showReport);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void share(final String platformString) {
                AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_" + platformString, mPresenter.getStatisticsMap(videoBean));
                MobclickAgent.onEvent(getContext().getApplicationContext(), "video_share_click", platformString);
                String mSlogan = videoBean.getDescription();
                if (TextUtils.isEmpty(mSlogan)) {
                    mSlogan = getActivity().getString(R.string.slogan);
                }
                mShareHelper.showVideoShare(platformString, title, mSlogan, videoBean.getCover_pic_url(), videoBean.getShare_url(), videoBean.getShareType(), videoBean.getSharePage(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        MobclickAgent.onEvent(getContext(), "video_share_success", platformString);

                        mPresenter.sendShare(videoBean, tvShare, mVideoChannel);
                        showToast("分享成功");
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("share", "onError");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("share", "onCancel");
                    }
                });
            }
        });
        shareDialog.setOnCopyLinkListener(new ShareDialog.OnCopyLinkListener() {
            @Override
            public void copyLink() {
                mShareHelper.copyLink("video link", videoBean.getShare_url());
                ToastUitl.showLong("已经复制到剪贴板");
            }
        });
        // Costar is offered only when withVideoAuth is exactly "1".
        shareDialog.setCostarVisibility(!TextUtils.isEmpty(videoBean.getWithVideoAuth()) && videoBean.getWithVideoAuth().equals("1"));
        shareDialog.setOnCostarListener(new ShareDialog.OnCostarListener() {
            @Override
            public void costar() {
                AccountApiImp accountApiImp = new AccountApiImp();
                if (!accountApiImp.loginJump(getContext())) {
                    return;
                }
                List<String> mPermissionListForCameraAndAudio = VideoApi.checkRecordPermission(getContext());
                if (mPermissionListForCameraAndAudio.size() == 0) {
                    mPresenter.costar(videoBean);
                } else {
                    mCostarVideoBean = videoBean;
                    VideoApi.requestRecordPermission(VideoPlayerListFragment.this);
                }
            }
        });
        shareDialog.setOnDeleteListener(new ShareDialog.OnDeleteListener() {
            @Override
            public void delete() {
                new UiLibDialog.Builder(getContext(), 0).setTitle("").setMessage("确认删除该视频？").setLeftButton("取消").setRightButtonTextColor(R.color.main).setRightButton("确定", new UiLibDialogInterface.NormalOnClickListener() {
                    @Override
                    public void onClick(View view, boolean isCheck, String inputContent) {
                        // Deleting reports the current player's progress along with the delete.
                        mPresenter.deleteVideo(videoBean, playingPlayer.getCurrentProgress(), mVideoChannel,
                                isSystemVideo);
                    }
                }, true).create().show();
            }
        });
        shareDialog.setOnReportListener(new ShareDialog.OnReportListener() {
            @Override
            public void report() {
                new UiLibDialog.Builder(getContext(), 0).setTitle("举报").setMessage("确认举报该视频").setLeftButton("取消").setRightButtonTextColor(R.color.main).setRightButton("确定", new UiLibDialogInterface.NormalOnClickListener() {
                    @Override
                    public void onClick(View view, boolean isCheck, String inputContent) {
                        mPresenter.report(videoBean);
                    }
                }, true).create().show();
            }
        });
        shareDialog.show();
    }

    @Override
    public void shareUpdate(VideoBean videoBean, TextView tvShare) {
        // With no count view, as from the share button, neither the count nor the share-end guide
        // is shown.
        if (tvShare != null) {
            tvShare.setText(videoBean.getShareCountText());
            GuideDialog.showVideoPlayShareEnd(getContext(), tvShare);
        }
    }

    @Override
    public void updatePraiseCount(VideoBean videoBean, boolean isFavor, TextView mTvFavor) {
        // Keeps the view's selected state, the bean's favour flag (1 or 0) and the count text in
        // step.
        mTvFavor.setSelected(isFavor);
        videoBean.setFavor(isFavor ? 1 : 0);
        mTvFavor.setText(videoBean.getFavorCountText());
    }

    @Override
    public void updateMotivationProgress(MotivationProgressBean motivationProgressBean) {
        // The adapter applies the motivation progress returned by the presenter.
        adapter.updateMotivationProgressData(motivationProgressBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the visibility check so a reload during this resume may switch the
        // player's URL.
        isPause = false;

        boolean isUserVisible = isVisibleToUser();
        // The player resumes only when the page is really visible, so returning to another main
        // tab does not play in the background.
        if (isUserVisible) {
            Log.e(TAG, "onResume()中对用户可见");
            if (playingPlayer != null) {
                playingPlayer.resume();
                if (mBtnPlay != null && mBtnPlay.getVisibility() == View.VISIBLE) {
                    mBtnPlay.setVisibility(View.GONE);
                }
            }
        } else {
            Log.e(TAG, "onResume()中对用户不可见");
        }
    }

    /**
     * Outside MainActivity this always reports visible. Inside it, the user-visible hint must be
     * true and the home tab must be the selected tab.
     */
    public boolean isVisibleToUser() {
        boolean isFragmentVisible = getUserVisibleHint();
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            return isFragmentVisible && mainActivity != null && mainActivity.getCurrentTabIndex() == MainActivity.TAB_INDEX_HOME;
        }

        return true;
    }

    public void resumeCurrentPlayer() {
        // Resumes without checking visibility; callers decide whether the page is showing.
        if (playingPlayer != null) {
            playingPlayer.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible recalculates the active item before resuming, since scroll changes
        // while hidden were not passed to the calculator; becoming hidden pauses the current
        // player.
        if (isVisibleToUser) {
            Log.e(TAG, "对用户可见");
            if (calculator != null) {
                calculator.onScrollStateIdle();//重新计算Item的可见状态
            }
            if (playingPlayer != null) {
                playingPlayer.resume();
                if (mBtnPlay != null && mBtnPlay.getVisibility() == View.VISIBLE) {
                    mBtnPlay.setVisibility(View.GONE);
                }
            }
        } else {
            Log.e(TAG, "对用户不可见");
            if (playingPlayer != null) {
                playingPlayer.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dropped after dismissal; showShareDialogView creates a new one on the next
        // share.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // Pausing stops the player instead of pausing it; onResume later calls resume on the same
        // player.
        if (playingPlayer != null) {
            playingPlayer.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the record permission request with all permissions granted resumes a pending
        // costar. Denial drops it silently.
        if (requestCode == VideoApi.REQUEST_CODE_RECORD_PERMISSION) {
            PermissionCheckerHelper helper = new PermissionCheckerHelper(getContext());
            if (helper.verifyPermissions(grantResults)) {
                if (mCostarVideoBean != null) {
                    mPresenter.costar(mCostarVideoBean);
                }
            }
        }
    }

    @Override
    public void showLoadVideoList(List<VideoItemBean> videoItemBeans) {
        // Ends the pull-to-refresh indicator before the new data is bound.
        refreshLayout.setRefreshing(false);
        adapter.bindData(videoItemBeans);
        // A saved position above 0 restores where the list was opened from, once; a refreshed list
        // starts at the top. Position 0 needs no scroll.
        if (mCurrentPos > 0) {
            recyclerView.scrollToPosition(mCurrentPos);
            mCurrentPos = 0;
        }

        // After a refresh, only the first item is compared with the current player's URL, and the
        // player is switched only when the URLs differ. An empty list and ads at the head are left
        // alone.
        if (playingPlayer != null && !isPause && !videoItemBeans.isEmpty()) {
            VideoItemBean itemBean = videoItemBeans.get(0);
            if (!"advertising".equals(itemBean.getType())) {
                String oldUrl = (String) playingPlayer.getCurrentUrl();
                String newUrl = itemBean.getVideo().getVideo_url();
                if (!TextUtils.equals(oldUrl, newUrl)) {
                    playingPlayer.setUp(newUrl, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                    playingPlayer.startOrPause();
                }
            }
        }

    }

    @Override
    public void showLoadMoreVideoList(List<VideoItemBean> videoItemBeans) {
        // Clears the guard before appending, so the next third-from-last activation can request
        // another page.
        isRequestMore = false;
        // Appends after the existing items, keeping the current position and player.
        adapter.appendData(videoItemBeans,false);
    }

    @Override
    public void onDestroyView() {
        // Broadcasts the teardown before the base class releases the views.
        RxBus.getInstance().post("rxbus_video_view_destroy", "");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends a final progress report only when the current item is a video, then stops its
        // player.
        if (playingPlayer != null && adapter != null && adapter.getCurrentItem() != null && "video".equals(adapter.getCurrentItem().getType())) {
            mPresenter.collectVideoWatchRequest(playingPlayer.getCurrentProgress(), adapter.getCurrentItem().getVideo().getVideoId(),
                    adapter.getCurrentItem().getVideo().getRecRequestId(), mVideoChannel,
                    isSystemVideo);
            playingPlayer.stop();
        }

    }

    public void setEventBus() {
        // Posts an update event for the current video with the channel type, or -1 without a
        // channel; nothing is posted when the current item is missing, not a video, or has no
        // video.
        if (adapter == null)
            return;

        VideoItemBean itemBean = adapter.getCurrentItem();
        if (itemBean == null || !"video".equals(itemBean.getType()))
            return;
        VideoBean videoBean = itemBean.getVideo();
        if (videoBean == null)
            return;
        RxBus.getInstance().post("event_update_video",
                new VideoEventBus.Builder(mVideoChannel != null ? mVideoChannel.getType() : -1).videoId(adapter.getCurrentItem().getVideo() != null ? videoBean.getVideoId() : -1).build());
    }

    @Override
    public void OnVideoCommentUpDate(int commentCount) {
        // Puts the new comment count on the current item's comment button; before any item has
        // played there is no view to update.
        if (mCurrentItemView != null) {
            TextView tvComment = mCurrentItemView.findViewById(R.id.btn_comment);
            tvComment.setText(String.valueOf(commentCount));
        }
    }

    @Override
    public void onChatRoomItemClick(int roomId) {
        // Chat-room clicks only pass the room id to the presenter.
        mPresenter.getRoomInfo(roomId);
    }

    @Override
    public void chatRoomViewActive(View view, int position) {
        // Applies the same third-from-last paging rule when a chat-room item becomes active.
        if (adapter.listItemSize() - 3 == position && !isRequestMore) {
            Log.e(TAG, "倒数第三个为直播间----加载更多数据");
            isRequestMore = true;
            mPresenter.loadVideoList(mVideoChannel, adapter.getData().size() + mHasLoadVideoItemCount);
        }
    }

    /**
     * Nothing to undo when an ad stops being active.
     */
    @Override
    public void advertisingViewDeactive(View view, int position) {

    }

    /**
     * Nothing to undo when a chat room stops being active.
     */
    @Override
    public void chatRoomViewDeActive(View view, int position) {

    }
}
