/*
 * Runs a full-screen video player where the user swipes vertically between videos, with a rolling
 * comment ticker and buttons for like, follow, share, music and events. initData picks the
 * starting video, either by an id taken from a link or from the application's shared list, and
 * hands it to the presenter. The presenter answers through videoBeanCallBack and updateUi, which
 * load the covers, start playback through checkNetwork and fill the overlay. commentListCallBack
 * starts a Timer whose ticks reach doActionHandler, which moves three comment rows up one place
 * every 2.5 s. During a swipe, MyGestureListener.onScroll drags the root view together with the
 * neighbouring cover, and onTouchEvent decides on finger-up whether to switch or snap back; an
 * Anim then steps the views through videoAmniHandler until initAmniVideo asks the presenter for
 * the next or previous video.
 */
package com.lormevio.youle.video.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.common.utils.DeviceUtil;
import com.lormevio.common.utils.ImageUtil;
import com.lormevio.common.utils.LogUtil;
import com.lormevio.common.utils.SoftKeyboardStateWatcher;
import com.lormevio.common.utils.StringUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.common.utils.WindowUtil;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.lib.uilib.dialog.UiLibDialogInterface;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.app.VideoShareApplication;
import com.lormevio.youle.camera.DownloadView;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.helper.DownloadHelper;
import com.lormevio.youle.helper.ShareDialog;
import com.lormevio.youle.helper.ShareHelper;
import com.lormevio.youle.information.bean.CommentBean;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.video.api.VideoParams;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.contract.VideoPlayerContract;
import com.lormevio.youle.video.model.VideoPlayerModel;
import com.lormevio.youle.video.presenter.VideoPlayerPresenter;
import com.lormevio.youle.video.utils.NetUtils;
import com.lormevio.youle.widget.GuideDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as the view side of the presenter contract and as the comment dialog's listener. The
 * presenter is given the video list, the position and every click, and this class moves views and
 * shows the results it gets back.
 */
public class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter, VideoPlayerModel> implements VideoPlayerContract.View, CommentDialog.OnVideoUpDateListener {
    /**
     * Player view; onPause, onResume and onDestroy are passed on to it, and its progress is
     * reported whenever the video changes, ends or is deleted.
     */
    @BindView(R.id.view_super_player)
    SuperPlayer mPlayer;
    @BindView(R.id.et_comment_send)
    EditText mEtSendComment;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_favor_myself)
    TextView mBtnFavor;
    @BindView(R.id.btn_comment)
    TextView mBtnComment;
    @BindView(R.id.btn_share)
    TextView mBtnShare;
    @BindView(R.id.btn_event)
    TextView mBtnEvent;
    @BindView(R.id.btn_music)
    TextView mBtnMusic;
    /**
     * Cover of the current video, laid over the player until the first frame renders. Its measured
     * height becomes mBgHeight, the unit used for all swipe distances.
     */
    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;
    @BindView(R.id.iv_head)
    SimpleDraweeView mIvHead;
    @BindView(R.id.btn_follow_myself)
    ImageView mBtnFollow;
    /**
     * Like icon that is visible only while mPraiseAnimation runs.
     */
    @BindView(R.id.iv_thumbup)
    ImageView mIvThumbup;
    @BindView(R.id.btn_music_cover)
    SimpleDraweeView mBtnMusicCover;
    /**
     * Container that follows the finger during a swipe and is then stepped to its resting Y by
     * Anim.
     */
    @BindView(R.id.rootView)
    RelativeLayout mRootView;
    /**
     * Top, middle and bottom rows of the comment ticker; initView finds each row's text, nickname
     * and avatar by ids shared between the rows.
     */
    @BindView(R.id.rl_comment1)
    RelativeLayout mrlComment1;
    @BindView(R.id.rl_comment2)
    RelativeLayout mrlComment2;
    @BindView(R.id.rl_comment3)
    RelativeLayout mrlComment3;

    @BindView(R.id.btn_cancel)
    ImageView mBtnCancel;

    @BindView(R.id.btn_send)
    TextView mBtnCommentSend;

    @Override
    @NonNull
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    /**
     * Height of mIvBg, measured once by the layout listener in updateUi. It stays 0 until then,
     * and in that case the neighbour covers rest at Y 0 and both swipe thresholds are 0.
     */
    private int mBgHeight;
    private int mBgWidth;
    /**
     * Cover of the following video, parked one mBgHeight below the screen and pulled up by an
     * upward swipe.
     */
    @BindView(R.id.iv_nextbg_bottom)
    SimpleDraweeView mIvNextBg;
    /**
     * Cover of the preceding video, parked one mBgHeight above the screen and pulled down by a
     * downward swipe.
     */
    @BindView(R.id.iv_previoubg_top)
    SimpleDraweeView mIvPreviouBg;
    /**
     * Comment dialog shown by commentCallBack; it reports new comment counts back through
     * OnVideoCommentUpDate.
     */
    CommentDialog dialog;
    TextView mtvCommentContent1;
    TextView mtvCommentContent2;
    TextView mtvCommentContent3;
    SimpleDraweeView mHeaderView1;
    SimpleDraweeView mHeaderView2;
    SimpleDraweeView mHeaderView3;
    TextView mTvNickName1;
    TextView mTvNickName2;
    TextView mTvNickName3;
    /**
     * Comments of the current video as handed over by the presenter. The ticker reads from it at
     * index pos, and sendCommentCallBack appends new comments to it.
     */
    private List<CommentBean> mCommentBeanList;
    /**
     * Index in mCommentBeanList of the next comment to enter the bottom row.
     */
    private int pos = 0;
    /**
     * The three comments on screen: index 0 is the top row and 2 the bottom row. A null entry
     * shows as an empty, hidden row.
     */
    private CommentBean[] mCurrentCommentBeanArra = new CommentBean[3];
    private ScaleAnimation mPraiseAnimation;
    private SoftKeyboardStateWatcher softKeyboardStateWatcher;
    /**
     * updateUi turns this percentage into thresholds: height 1920 gives 1920*20/100 = 384 for the
     * previous threshold and 1920-384 = 1536 for the next one.
     */
    private int mScrollLimit = 20;//滑动距离为高度的20%结束动画
    /**
     * Release thresholds in pixels, set in updateUi and compared in onTouchEvent with the position
     * of the dragged cover.
     */
    private int mScrollLimitNextY;
    private int mScrollLimitPreviouY;
    /**
     * Length in ms of every snap animation; Anim splits it into 100/10 = 10 steps.
     */
    private final int DURATION = 100;
    /**
     * Offset added to every resting position. At 0, the root view rests at Y 0 and the covers rest
     * at exactly one height above or below.
     */
    private final int DISTANCE = 0;
    private AlphaAnimation mDisappearAnimation;
    /**
     * Set last started by doCommentsAnimation; it is cancelled before the ticker restarts so an
     * old slide doesn't overlap the new rows.
     */
    private AnimatorSet mCommentsAnimatorSet;
    /**
     * Timer that drives the comment ticker. Java's Timer cannot be rescheduled once cancelled, so
     * a new one is created for each list; onDestroy cancels the last one.
     */
    private Timer mCommentsTimer;
    private GestureDetector mGestureDetector;
    /**
     * Turns the music cover once about its centre; initView sets it to 8 s per turn with no end,
     * and updateUi starts it only for videos with music.
     */
    private RotateAnimation rotateAnimation
            = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * False until the first playable video has registered the player callbacks. It selects between
     * that one-time setup and the ticker reset in videoBeanCallBack, and between playSwitch and
     * play in checkNetwork.
     */
    private boolean isFirstVideoInitialized;
    /**
     * Slide guide shown in initView; onComplete shows the share hint only once this dialog exists
     * and is no longer showing.
     */
    private GuideDialog mVideoPlaySlideGuideDialog;
    /**
     * Number of completed switches. It only ever goes up, so the double-tap guide shown at the
     * third switch appears once per activity.
     */
    private int slideCount;
    /**
     * Finger Y at the start of a scroll, and the finger's current distance from it: positive pulls
     * the previous video down, negative pulls the next one up. Anim's constructor resets both to
     * 0.
     */
    private int startPosY;
    private int disY;
    /**
     * Main-thread handler used to hide the cover 100 ms after rendering starts.
     */
    private Handler setBgHandler = new Handler();
    /**
     * Receives the ticker's message (what 1) on the main thread. The TimerTask runs on the Timer's
     * own thread and only posts here, so all view changes happen on the thread that owns the
     * views.
     */
    private Handler doActionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case 1:
                    if (mCommentBeanList != null) {
                        // Moves the window up one row: the top comment drops out, and the bottom
                        // row takes the comment at pos, or null once pos has run past the end of
                        // the list.
                        mCurrentCommentBeanArra[0] = mCurrentCommentBeanArra[1];
                        mCurrentCommentBeanArra[1] = mCurrentCommentBeanArra[2];
                        if (pos < mCommentBeanList.size()) {
                            mCurrentCommentBeanArra[2] = mCommentBeanList.get(pos);
                        } else {
                            mCurrentCommentBeanArra[2] = null;
                        }

                        // pos wraps only for lists longer than two. With five comments, c4 enters
                        // and pos becomes 5 and resets to 0, so the next tick shows c3, c4, c0.
                        // With two comments pos keeps growing: the ticks show [-, -, c0], [-, c0,
                        // c1], [c0, c1, -], [c1, -, -], and then all rows stay blank.
                        pos++;
                        if (mCommentBeanList.size() > 2 && pos > mCommentBeanList.size() - 1) {
                            pos = 0;
                        }

                        // A null slot, or a comment without a user, gets empty text, an empty
                        // nickname and an empty avatar string passed to ImageUtil.showThumb.
                        mtvCommentContent1.setText(mCurrentCommentBeanArra[0] == null ? "" : mCurrentCommentBeanArra[0].getContent());
                        mtvCommentContent2.setText(mCurrentCommentBeanArra[1] == null ? "" : mCurrentCommentBeanArra[1].getContent());
                        mtvCommentContent3.setText(mCurrentCommentBeanArra[2] == null ? "" : mCurrentCommentBeanArra[2].getContent());
                        mTvNickName1.setText(mCurrentCommentBeanArra[0] == null ? "" : mCurrentCommentBeanArra[0].getUser() == null ? "" : mCurrentCommentBeanArra[0].getUser().getNickname());
                        mTvNickName2.setText(mCurrentCommentBeanArra[1] == null ? "" : mCurrentCommentBeanArra[1].getUser() == null ? "" : mCurrentCommentBeanArra[1].getUser().getNickname());
                        mTvNickName3.setText(mCurrentCommentBeanArra[2] == null ? "" : mCurrentCommentBeanArra[2].getUser() == null ? "" : mCurrentCommentBeanArra[2].getUser().getNickname());
                        ImageUtil.showThumb(mCurrentCommentBeanArra[0] == null ? "" : mCurrentCommentBeanArra[0].getUser() == null ? "" : mCurrentCommentBeanArra[0].getUser().getAvatarThumb(), mHeaderView1);
                        ImageUtil.showThumb(mCurrentCommentBeanArra[1] == null ? "" : mCurrentCommentBeanArra[1].getUser() == null ? "" : mCurrentCommentBeanArra[1].getUser().getAvatarThumb(), mHeaderView2);
                        ImageUtil.showThumb(mCurrentCommentBeanArra[2] == null ? "" : mCurrentCommentBeanArra[2].getUser() == null ? "" : mCurrentCommentBeanArra[2].getUser().getAvatarThumb(), mHeaderView3);

                        // Slides the rows only after their texts have changed, so each row moves
                        // up into its place already showing its new content.
                        doCommentsAnimation();
                    }
                    break;

            }
        }
    };
    /**
     * Kept in fields so that onDestroy can dismiss whichever network dialog is still open.
     */
    private UiLibDialog networkDialog;
    private UiLibDialog noNetworkDialog;
    /**
     * Registered in initData and unregistered in onDestroy; null means it is not registered.
     */
    private NetChangeReceiver netChangeReceiver;
    /**
     * True when the activity was opened from a link with data; in that case closing the screen
     * also starts MainActivity.
     */
    private boolean isBrowsable;
    /**
     * Resting positions of the neighbour covers: the previous cover sits one mBgHeight above and
     * the next cover one mBgHeight below. Swipe offsets are added to these values.
     */
    private int previouBgPosInitX;
    private int previouBgPosInitY;
    private int nextBgPosInitX;
    private int nextBgPosInitY;
    /**
     * Last share dialog built; onStop dismisses it and drops it, so the next share builds a fresh
     * one.
     */
    private ShareDialog shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_player;

    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel are fields of BaseActivity, typed by this class's generic
        // parameters.
        mPresenter.setVM(this, mModel);
    }

    /**
     * The ticker, the keyboard watcher and updateUi all read the fields set here, so those fields
     * are null until this method has run.
     */
    @Override
    public void initView() {
        mtvCommentContent1 = (TextView) mrlComment1.findViewById(R.id.tv_comment_content);
        mtvCommentContent2 = (TextView) mrlComment2.findViewById(R.id.tv_comment_content);
        mtvCommentContent3 = (TextView) mrlComment3.findViewById(R.id.tv_comment_content);

        mHeaderView1 = (SimpleDraweeView) mrlComment1.findViewById(R.id.headerView);
        mHeaderView2 = (SimpleDraweeView) mrlComment2.findViewById(R.id.headerView);
        mHeaderView3 = (SimpleDraweeView) mrlComment3.findViewById(R.id.headerView);

        mTvNickName1 = (TextView) mrlComment1.findViewById(R.id.tv_nick);
        mTvNickName2 = (TextView) mrlComment2.findViewById(R.id.tv_nick);
        mTvNickName3 = (TextView) mrlComment3.findViewById(R.id.tv_nick);
        // onWindowFocusChanged repeats this call, so the bottom navigation is hidden again every
        // time focus changes.
        WindowUtil.hideBottomUIMenu(this);
        dialog = new CommentDialog(this);
        dialog.setListener(this);
        // Grows the like icon from nothing to full size about its centre over 1 s with a bounce.
        // The listener below shows the icon at the start and removes it at the end.
        mPraiseAnimation = new ScaleAnimation(0,
                1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mPraiseAnimation.setDuration(1000);
        Interpolator praiseInterpolator = new BounceInterpolator();
        mPraiseAnimation.setInterpolator(praiseInterpolator);
        mPraiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIvThumbup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvThumbup.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Restyles the comment box by keyboard state. While the keyboard is open, the send button
        // shows on a light background with black text and no icon; when it closes, the button
        // hides and the box goes back to white text with an edit icon.
        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(mEtSendComment);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mBtnCommentSend.setVisibility(View.VISIBLE);
                mEtSendComment.setBackgroundResource(R.drawable.img_messagebj02);
                mEtSendComment.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                mEtSendComment.setHintTextColor(0x7F000000);
                mEtSendComment.setTextColor(0xFF000000);

            }

            @Override
            public void onSoftKeyboardClosed() {
                mBtnCommentSend.setVisibility(View.GONE);
                mEtSendComment.setBackgroundResource(R.drawable.img_messagebj01);
                mEtSendComment.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(),R.drawable.ic_edit_white),null,null,null);
                // A half-transparent white, mirroring the half-transparent black hint
                // (0x7F000000) used while typing.
                mEtSendComment.setHintTextColor(0x7FFFFFFF);
                mEtSendComment.setTextColor(0xFFFFFFFF);
            }
        });
        // 设置旋转一圈的时间
        rotateAnimation.setDuration(8000);
        // 设置重复次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        // The returned dialog is kept because the completion listener later checks whether it is
        // still showing.
        mVideoPlaySlideGuideDialog = GuideDialog.showVideoPlaySlide(this, null);


    }

    /**
     * Chooses where the first video comes from, then sets up the network receiver and the gesture
     * detector. These two run even when there is no intent, in which case nothing is requested
     * from the presenter.
     */
    @Override
    public void initData() {
        Intent starter = getIntent();
        if (starter != null) {
            String data = starter.getDataString();
            int videoId;
            // A non-empty data string means the activity was opened from a link. The video id is
            // the text after "id=" up to the next "&", so "...?id=123&from=x" gives 123, and the id
            // is 0 when there is no "id=".
            if (!StringUtil.isEmpt(data)) {
                isBrowsable = true;
                String[] split = data.split("id=");
                // Integer.valueOf throws NumberFormatException when the text between "id=" and "&"
                // is not a whole number, for example "id=abc".
                videoId = split.length > 1 ? Integer.valueOf(split[1].split("&")[0]) : 0;
                mPresenter.getVideoById(videoId);
            } else {
                // The list is read from the shared application object, so the opening screen must
                // have stored it there; the position comes from the extra intent_current_pos and
                // is 0 when the extra is missing.
                List<VideoBean> videoList = ((VideoShareApplication) BaseApplication.getInstance()).getVideoList();
                int currentPos = starter.getIntExtra("intent_current_pos", 0);
                mPresenter.initData(videoList, currentPos);
                mPresenter.commentRequest(0);
            }
        }
        registerNetReceiver();
        // onTouchEvent passes every event to this detector, which drives taps, double taps and the
        // drag offsets through MyGestureListener.
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
    }

    /**
     * Hides the cover so the rendered video shows through; it is called 100 ms after the first
     * frame renders.
     */
    private void setBgAnimation() {
        mIvBg.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        WindowUtil.hideBottomUIMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Dismisses the share dialog once the screen is no longer visible and tells the presenter that
     * the activity has stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        mPresenter.onStop();
    }

    /**
     * Reports the watch progress and then releases everything this class started: the player, the
     * ticker timer, both network dialogs and the connectivity receiver. The progress is read
     * before mPlayer.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.collectVideoWatchRequest(mPlayer.getProgress());
        if (mPlayer != null) {
            mPlayer.onDestroy();
        }

        if (mCommentsTimer != null) mCommentsTimer.cancel();
        if (networkDialog != null) {
            if (networkDialog.isShowing()) networkDialog.dismiss();
            networkDialog = null;
        }
        if (noNetworkDialog != null) {
            if (noNetworkDialog.isShowing()) noNetworkDialog.dismiss();
            noNetworkDialog = null;
        }
        unregisterNetReceiver();
    }

    //初始状态显示上下边界外各一个bg
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the gesture detector sees the finger-up, using the disY left by the last
        // onScroll. A tap without a scroll leaves disY at 0 and chooses neither branch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Downward swipe: the top of the previous cover is previouBgPosInitY + disY. It
            // switches when that is below the top by less than mBgHeight minus the threshold.
            // Example with height 1000 and threshold 200: a drag of 250 gives -750 > -800, so it
            // switches; a drag of 150 gives -850, so it snaps back.
            if (disY > 0) {
                int previouCurrentY = previouBgPosInitY + disY;
                if (previouCurrentY > mScrollLimitPreviouY - mBgHeight) {
                    previouToEnd(previouCurrentY);
                    addSlideCount();
                } else {
                    previouToStart(previouCurrentY);
                }
            } else if (disY < 0) {
                // Upward swipe: the top of the next cover is nextBgPosInitY + disY. It switches
                // when that is above mScrollLimitNextY. Example with height 1000: a drag of -250
                // gives 750 < 800, so it switches; a drag of -150 gives 850, so it snaps back.
                int nextCurrentY = nextBgPosInitY + disY;
                if (nextCurrentY < mScrollLimitNextY) {
                    nextToEnd(nextCurrentY);
                    addSlideCount();
                } else {
                    nextToStart(nextCurrentY);
                }
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    private void addSlideCount() {
        slideCount++;
        // The guide appears only when the count is exactly 3, so later switches don't show it
        // again.
        if (slideCount == 3) {
            GuideDialog.showVideoPlayDoubleClick(this, null);
        }
    }


    /**
     * Behaves like the back key: finishes the screen, and after a link launch also opens
     * MainActivity.
     */
    @OnClick(R.id.btn_cancel)
    void closeView() {
        finish();
        if (isBrowsable) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @OnClick(R.id.btn_event)
    void activities() {
        mPresenter.clickEvent();
    }

    @OnClick(R.id.iv_head)
    void head() {
        mPresenter.clickHead();
    }

    @OnClick(R.id.btn_follow_myself)
    void follow() {
        // Asks the presenter for the opposite of the button's selected state. This method does not
        // change the button itself; updateUi sets it from the video's user.
        mPresenter.clickFollow(!mBtnFollow.isSelected());
    }

    @OnClick(R.id.btn_favor_myself)
    void favor() {
        // The animation plays only when the video is being liked, not when the like is taken back.
        if (!mBtnFavor.isSelected()) {
            mIvThumbup.startAnimation(mPraiseAnimation);
        }
        mPresenter.clickFavor(!mBtnFavor.isSelected());
    }

    @OnClick(R.id.btn_comment)
    void comment() {
        mPresenter.clickComment();
    }

    /**
     * Trimmed text is sent only when it is not empty, so input made only of spaces does nothing.
     * The toast shows before any reply arrives, and sendCommentCallBack clears the field.
     */
    @OnClick(R.id.btn_send)
    void sendComment() {
        if (!mEtSendComment.getText().toString().trim().isEmpty()) {
            mPresenter.clickSendComment(mEtSendComment.getText().toString().trim());
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            showShortToast(R.string.comment_sent);
        }
    }

    /**
     * Both share buttons lead to the same presenter call, which ends in showShareDialog.
     */
    @OnClick({R.id.btn_share, R.id.btn_events_share})
    void share() {
        mPresenter.clickShare(this);
    }

    @OnClick(R.id.btn_music)
    void music() {
        mPresenter.clickMusic();
    }

    /**
     * The music name and the spinning cover lead to the same action; updateUi disables both when a
     * video has no music.
     */
    @OnClick(R.id.btn_music_cover)
    void music_cover() {
        mPresenter.clickMusic();
    }


    /**
     * Restarts the ticker for a new list. It cancels the running slide and the timer, empties the
     * three slots and hides the rows, then schedules the first tick after 1 s and one every 2.5 s
     * after that. The first ticks fill the rows from the bottom up, as traced in doActionHandler.
     */
    @Override
    public void commentListCallBack(List<CommentBean> commentList) {
        mCommentBeanList = commentList;
        if (mCommentsAnimatorSet != null) {
            mCommentsAnimatorSet.cancel();
        }
        if (mCommentsTimer != null) {
            mCommentsTimer.cancel();
        }
        pos = 0;

        for (int i = 0; i < 3; i++) {
            mCurrentCommentBeanArra[i] = null;
        }
        mrlComment1.setAlpha(0);
        mrlComment2.setAlpha(0);
        mrlComment3.setAlpha(0);
        mCommentsTimer = new Timer();
        // Runs on the Timer's own thread and only posts what 1 to doActionHandler.
        mCommentsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 2500);
    }


    /**
     * The presenter calls this when the comment button is pressed; the dialog opens for the given
     * video.
     */
    @Override
    public void commentCallBack(VideoBean video) {
        if (dialog != null) {
            dialog.show(video);
        }
    }

    @Override
    public void followCallBack() {

    }

    /**
     * The presenter calls this with the current video and its neighbours. A missing video or an
     * empty URL stops the player. Otherwise the covers are loaded and reset, playback starts
     * through checkNetwork, and the page properties are sent for statistics.
     */
    @Override
    public void videoBeanCallBack(VideoBean currentVideo, VideoBean previouVideo, VideoBean nextVideo) {
        if (currentVideo != null && !StringUtil.isEmpt(currentVideo.getVideo_url())) {
            initBufferCoverEnd(currentVideo, previouVideo, nextVideo);
            // The first playable video registers the player callbacks once. Later videos only
            // start playback and reset the ticker, and their comments are requested again with
            // commentRequest(0).
            if (!isFirstVideoInitialized) {
                mPlayer.setNetChangeListener(true)// 设置网络监听
                        // 准备完成监听
                        .onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared() {
                                Log.d(TAG, "监听视频是否已经准备完成开始播放");
                            }
                        })
                        // 播放完成监听
                        .onComplete(new SuperPlayer.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                // When a video finishes, its progress is reported. The share hint
                                // appears only after the slide guide has been created and closed.
                                mPresenter.collectVideoWatchRequest(mPlayer.getProgress());
                                if (mVideoPlaySlideGuideDialog != null && !mVideoPlaySlideGuideDialog.isShowing()) {
                                    GuideDialog.showVideoPlayShare(VideoPlayerActivity.this, mBtnShare);
                                }
                            }
                        })
                        .onInfo(new SuperPlayer.OnInfoListener() {
                            @Override
                            public void onInfo(IMediaPlayer mp, int what, int extra) {
                                LogUtil.logd(TAG, "what = " + what + ",extra = " + extra);
                                switch (what) {
                                    // On the first rendered frame, landscape video (width greater
                                    // than height) uses fitParent and all other video uses
                                    // fillParent: 1280x720 fits and 720x1280 fills. The cover is
                                    // hidden 100 ms later.
                                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:    //视频开始渲染
                                        int videoWidth = mp.getVideoWidth();
                                        int videoHeight = mp.getVideoHeight();
                                        if (videoWidth > videoHeight) {
                                            mPlayer.setScaleType("fitParent");
                                        } else {
                                            mPlayer.setScaleType("fillParent");
                                        }
                                        setBgHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setBgAnimation();
                                            }
                                        }, 100);
                                        break;

                                }
                            }
                        })
                        .onError(new SuperPlayer.OnErrorListener() {
                            @Override
                            public void onError(int what, int extra) {
                            }
                        });
                // isFirstVideoInitialized is still false during this first check, so the first
                // video goes through playSwitch and every later one through play.
                checkNetwork(currentVideo.getVideo_url());
                mPlayer.setPlayerWH(0, mPlayer.getMeasuredHeight());
                // Set only after checkNetwork has returned, so a play on Wi-Fi sees false and uses
                // playSwitch.
                isFirstVideoInitialized = true;
            } else {
                checkNetwork(currentVideo.getVideo_url());
                if (mCommentsAnimatorSet != null) {
                    mCommentsAnimatorSet.cancel();
                }
                if (mCommentsTimer != null) {
                    mCommentsTimer.cancel();
                }
                // Same reset as in commentListCallBack, so no comment of the previous video stays
                // on screen while the new list loads.
                pos = 0;

                for (int i = 0; i < 3; i++) {
                    mCurrentCommentBeanArra[i] = null;
                }
                mrlComment1.setAlpha(0);
                mrlComment2.setAlpha(0);
                mrlComment3.setAlpha(0);
                mPresenter.commentRequest(0);
            }
            // Properties for the statistics page. play_user_id is "0" when no one is logged in,
            // and music_id and event_id are added only when the video has music or an event.
            Map<String, String> pageProperties = new HashMap<>();
            pageProperties.put("video_id", String.valueOf(currentVideo == null ? 0 : currentVideo.getVideoId()));
            pageProperties.put("video_user_id", String.valueOf(currentVideo == null ? 0 : currentVideo.getUserId()));
            AccountApiImp accountApiImp = new AccountApiImp();
            String user_id = accountApiImp.isLogin() ? String.valueOf(accountApiImp.getUserId()) : String.valueOf(0);
            pageProperties.put("play_user_id", user_id);
            pageProperties.put("play_device_id", DeviceUtil.getDeviceId());
            if (currentVideo.getMusic() != null)
                pageProperties.put("music_id", String.valueOf(currentVideo == null || currentVideo.getMusic() == null ? 0 : currentVideo.getMusic().getMusic_id()));
            if (currentVideo.getEvent() != null)
                pageProperties.put("event_id", String.valueOf(currentVideo == null || currentVideo.getEvent() == null ? 0 : currentVideo.getEvent().getEventId()));
            AliStatisticsManager.getInstance().updatePageProperties(pageProperties);
            // Counted once for each playable video passed to this callback, whether the user has
            // confirmed the mobile-data dialog or not.
            mPresenter.sendPlayVideoCount();
        }
        else
        {
            // Nothing is loaded or shown for this video; only the player stops.
            mPlayer.stop();
        }

    }

    private void checkNetwork(String url) {
        // Decides by the network type from NetUtils whether to play at once, ask first or only
        // show a notice.
        int state = NetUtils.getNetworkType(this);
        // On mobile data, playback waits for the user to confirm in the dialog, unless
        // VideoParams.isNetworkContinue is already set. Confirming sets that flag, so later videos
        // play without asking.
        if (state == NetUtils.NETWORK_MOBILE && !VideoParams.isNetworkContinue) {
            // A new dialog is built on every call and stored in networkDialog so that onDestroy
            // can dismiss it.
            networkDialog = new UiLibDialog.Builder(this, 0).setMessage("当前为非WIFI环境，\n是否使用流量继续观看？").setLeftButton("取消")
                    .setRightButtonTextColor(R.color.main)
                    .setRightButton("继续", new UiLibDialogInterface.NormalOnClickListener() {
                        @Override
                        public void onClick(View v, boolean isCheckBoxClick, String editText) {
                            VideoParams.isNetworkContinue = true;
                            // The flag is read when the button is tapped, not when the dialog is
                            // built. For the first video it is already true by then, so confirming
                            // calls play.
                            if (isFirstVideoInitialized) {
                                mPlayer.play(url);
                            } else {
                                mPlayer.playSwitch(url);
                            }
                        }
                    }, true).setMidButtonTextColor(R.color.uilib_btn_text_color_red).create();
            if (!networkDialog.isShowing())
                networkDialog.show();
        } else if (state == NetUtils.NETWORK_NONE) {
            // Without a network, only a notice is shown and nothing plays.
            noNetworkDialog = new UiLibDialog.Builder(this, 0).setMessage("当前网络不可用")
                    .setRightButtonTextColor(R.color.main)
                    .setMidButton("我知道了").setMidButtonTextColor(R.color.uilib_btn_text_color_red).create();
            if (!noNetworkDialog.isShowing())
                noNetworkDialog.show();
        } else {
            if (isFirstVideoInitialized) {
                mPlayer.play(url);
            } else {
                mPlayer.playSwitch(url);
            }
        }
    }

    @Override
    public void play(String url) {

    }

    @Override
    public void returnVideoMoreList(List<VideoBean> videoList) {

    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    /**
     * Builds a new share dialog on each call. The delete and report entries are shown according to
     * the two flags. Platform share, copy link and save also send a statistics event named after
     * the action, using the presenter's map; delete and report first ask for confirmation.
     */
    @Override
    public void showShareDialog(final VideoBean video, String nickName, boolean isDelete, boolean isReport) {

        final ShareHelper shareHelper = new ShareHelper(this);
        final String title = getString(R.string.share_video_title, nickName);
        shareDialog = new ShareDialog(this);
        shareDialog.setDeleteVisibility(isDelete);
        shareDialog.setReportVisibility(isReport);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void share(String platform) {
                // The event name ends with the platform string passed in by the dialog, so each
                // platform is counted separately.
                AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_" + platform, mPresenter.getStatisticsMap());

                // An empty or null description is replaced by the app's slogan string.
                String description = video.getDescription();
                if (TextUtils.isEmpty(description)) {
                    description = mContext.getString(R.string.slogan);
                }
                shareHelper.showVideoShare(platform, title, description, video.getCover_pic_url(), video.getShare_url());
            }
        });
        shareDialog.setOnCopyLinkListener(new ShareDialog.OnCopyLinkListener() {
            @Override
            public void copyLink() {
                AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_复制链接", mPresenter.getStatisticsMap());
                shareHelper.copyLink("video link", video.getShare_url());
                ToastUitl.showLong("已经复制到剪贴板");
            }
        });
        shareDialog.setOnSaveToPhoneListener(new ShareDialog.OnSaveToPhoneListener() {
            @Override
            public void saveToPhone() {
                AliStatisticsManager.getInstance().sendCustomEvent("视频播放_分享_保存本地", mPresenter.getStatisticsMap());

                DownloadHelper downloadHelper = new DownloadHelper(mContext);
                // The file goes to the SDK's video directory at a path made by
                // SDKFileUtils.newFilePath from "download.mp4"; the completion toast shows the
                // path it reports.
                String path = SDKFileUtils.newFilePath(SDKDir.getVideoDir(), "download.mp4");
                downloadHelper.startDownLoader(video.getVideo_url(), path);
                downloadHelper.setDownloadView(new DownloadView() {
                    @Override
                    public void downLoadCompleted(String path) {
                        ToastUitl.showLong("视频保存到" + path);
                    }

                    @Override
                    public void downLoadCancel() {

                    }
                });
            }
        });
        shareDialog.setOnDeleteListener(new ShareDialog.OnDeleteListener() {
            @Override
            public void delete() {
                // Confirming passes the current progress to the presenter together with the delete
                // request.
                UiLibDialog alertDialog = new UiLibDialog.Builder(VideoPlayerActivity.this, 0)
                        .setTitle("")
                        .setMessage("确认删除该视频？")
                        .setLeftButton("取消")
                        .setRightButtonTextColor(R.color.main)
                        .setRightButton("确定", new UiLibDialogInterface.NormalOnClickListener() {
                            @Override
                            public void onClick(View v, boolean isCheckBoxClick, String editText) {
                                mPresenter.deleteVideo(mPlayer.getProgress());
                            }
                        }, true)
                        .create();
                alertDialog.show();
            }
        });

        shareDialog.setOnReportListener(new ShareDialog.OnReportListener() {
            @Override
            public void report() {
                // Confirming only calls the presenter; the report itself happens there.
                UiLibDialog alertDialog = new UiLibDialog.Builder(VideoPlayerActivity.this, 0)
                        .setTitle("举报")
                        .setMessage("确认举报该视频")
                        .setLeftButton("取消")
                        .setRightButtonTextColor(R.color.main)
                        .setRightButton("确定", new UiLibDialogInterface.NormalOnClickListener() {
                            @Override
                            public void onClick(View v, boolean isCheckBoxClick, String editText) {
                                mPresenter.report();
                            }
                        }, true)
                        .create();
                alertDialog.show();
            }
        });
        shareDialog.show();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void OnVideoCommentUpDate(int commentCount) {
        // Passes the count from the comment dialog on to the presenter, which keeps the video's
        // comment count.
        mPresenter.setCommentCount(commentCount);
    }

    /**
     * One snap movement of the root view with one neighbour cover. Each run() advances one step
     * and posts the new positions to videoAmniHandler 10 ms later, and the handler calls run()
     * again until the end is reached. Only one instance lives in mAnimRunable at a time.
     */
    class Anim {
        private final int SLEEP_TIME = 10;
        /**
         * type is one of the HANDLER_TYPE_* moves. startVideoY is the current Y of the root view
         * and moves toward endVideoY by speedVideoY each step.
         */
        private int type;
        private int startVideoY;
        private int endVideoY;
        private int duration;
        private int speedVideoY;

        public Anim(int type, int startVideoY, int endVideoY, int duration) {
            this.type = type;
            this.startVideoY = startVideoY;
            this.endVideoY = endVideoY;

            this.duration = duration;
            // Resetting the drag state here keeps a later finger-up without a new scroll from
            // starting another move.
            startPosY = 0;
            disY = 0;
            // The move is split into steps of SLEEP_TIME ms, and speedVideoY is the distance per
            // step, truncated by integer division. Example: DURATION 100 gives 10 steps, so a move
            // from 300 to 0 goes -30 per step. A move shorter than the step count goes 1 px per
            // step, so it still ends.
            int count = duration / SLEEP_TIME;
            speedVideoY = (endVideoY - startVideoY) / count;
            if (speedVideoY == 0) speedVideoY = endVideoY < startVideoY ? -1 : 1;
        }

        /**
         * Moves one step and clamps at endVideoY, marking that message COMPLETE instead of the
         * type. Example from 300 to 0 at -30: the tenth call posts 0 with the move type, the
         * eleventh overshoots to -30, is clamped to 0 and posts COMPLETE, so 11 messages are sent.
         */
        public void run() {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            startVideoY += speedVideoY;

            if (speedVideoY < 0) {
                if (startVideoY < endVideoY) {
                    startVideoY = endVideoY;
                    msg.what = HANDLER_TYPE_COMPLETE;
                } else {
                    msg.what = type;
                }
            } else {
                if (startVideoY > endVideoY) {
                    startVideoY = endVideoY;
                    msg.what = HANDLER_TYPE_COMPLETE;
                } else {
                    msg.what = type;
                }
            }
            bundle.putInt("videoY", startVideoY);
            // The cover stays one mBgHeight above the root view (previous) or below it (next), so
            // both move as one block.
            if (type == HANDLER_TYPE_PREVIOU_START || type == HANDLER_TYPE_PREVIOU_END) {
                bundle.putInt("bgY", startVideoY - mBgHeight);
            } else if (type == HANDLER_TYPE_NEXT_START || type == HANDLER_TYPE_NEXT_END) {
                bundle.putInt("bgY", startVideoY + mBgHeight);
            }
            // The type travels in the bundle because what becomes COMPLETE on the last step, and
            // initAmniVideo still needs to know which move has ended.
            bundle.putInt("type", type);
            msg.setData(bundle);
            // The 10 ms delay on the main-thread handler sets the pace; each handled message moves
            // the views and then calls run() again.
            videoAmniHandler.sendMessageDelayed(msg, SLEEP_TIME);
        }
    }


    //下拉未过界，回弹到当前视频
    private void previouToStart(int currentY) {
        // Converts the cover Y to the root view's Y by adding mBgHeight and moves the root back to
        // DISTANCE; for example -850 with height 1000 starts at 150 and returns to 0. The call is
        // ignored while another Anim is running.
        if (mAnimRunable == null) {
            mAnimRunable = new Anim(HANDLER_TYPE_PREVIOU_START, currentY + mBgHeight, DISTANCE, DURATION);
            mAnimRunable.run();
        }
    }

    //切换到上一个视频
    private void previouToEnd(int currentY) {
        // Moves the root view down to one full height, so the previous cover fills the screen; for
        // example -750 with height 1000 goes from 250 to 1000.
        if (mAnimRunable == null) {
            mAnimRunable = new Anim(HANDLER_TYPE_PREVIOU_END, currentY + mBgHeight, -DISTANCE + mBgHeight, DURATION);
            mAnimRunable.run();
        }
    }

    //上滑未过界，回弹到当前视频
    private void nextToStart(int currentY) {
        // Converts the cover Y to the root view's Y by subtracting mBgHeight and moves the root
        // back to DISTANCE; for example 850 with height 1000 starts at -150 and returns to 0.
        if (mAnimRunable == null) {
            mAnimRunable = new Anim(HANDLER_TYPE_NEXT_START, currentY - mBgHeight, DISTANCE, DURATION);
            mAnimRunable.run();
        }
    }

    //切换到下一个视频
    private void nextToEnd(int currentY) {
        // Moves the root view up to minus one full height, so the next cover fills the screen; for
        // example 750 with height 1000 goes from -250 to -1000.
        if (mAnimRunable == null) {
            mAnimRunable = new Anim(HANDLER_TYPE_NEXT_END, currentY - mBgHeight, -DISTANCE - mBgHeight, DURATION);
            mAnimRunable.run();
        }
    }

    //初始化缓冲状态下的坐标
    private void initBufferCoverStart() {
        // Parks the previous cover one height above the screen and the next cover one height below
        // it, both visible. This runs after a snap back and once the height has been measured.
        previouBgPosInitX = DISTANCE;
        previouBgPosInitY = DISTANCE + (-mBgHeight);
        nextBgPosInitX = DISTANCE;
        nextBgPosInitY = DISTANCE + mBgHeight;

        mIvPreviouBg.setVisibility(View.VISIBLE);
        mIvPreviouBg.setX(previouBgPosInitX);
        mIvPreviouBg.setY(previouBgPosInitY);
        mIvNextBg.setVisibility(View.VISIBLE);
        mIvNextBg.setX(nextBgPosInitX);
        mIvNextBg.setY(nextBgPosInitY);
    }

    //初始化视频数据更新后坐标
    private void initBufferCoverEnd(VideoBean currentVideo, VideoBean previouVideo, VideoBean nextVideo) {
        // A missing neighbour keeps whatever image its view showed before. The current cover is
        // placed at 0,0 over the player until setBgAnimation hides it.
        if (currentVideo != null)
            ImageUtil.showThumb(currentVideo.getCover_pic_url(), mIvBg);
        if (nextVideo != null)
            ImageUtil.showThumb(nextVideo.getCover_pic_url(), mIvNextBg);
        if (previouVideo != null)
            ImageUtil.showThumb(previouVideo.getCover_pic_url(), mIvPreviouBg);
        previouBgPosInitX = DISTANCE;
        previouBgPosInitY = DISTANCE + (-mBgHeight);
        nextBgPosInitX = DISTANCE;
        nextBgPosInitY = DISTANCE + mBgHeight;

        mIvBg.setVisibility(View.VISIBLE);
        mIvBg.setX(0);
        mIvBg.setY(0);

        mIvPreviouBg.setVisibility(View.VISIBLE);
        mIvPreviouBg.setX(previouBgPosInitX);
        mIvPreviouBg.setY(previouBgPosInitY);
        mIvNextBg.setVisibility(View.VISIBLE);
        mIvNextBg.setX(nextBgPosInitX);
        mIvNextBg.setY(nextBgPosInitY);
    }

    private void initAmniVideo(int type) {
        // Handles the last step of a move: puts the root view back at DISTANCE and clears
        // mAnimRunable so that new moves are accepted. After a switch, both covers are hidden and
        // the presenter is told to change video with the current progress; after a snap back, the
        // covers are parked again.
        switch (type) {
            case HANDLER_TYPE_NEXT_START:
            case HANDLER_TYPE_NEXT_END:
                mRootView.setY(DISTANCE);
                mAnimRunable = null;
                if (type == HANDLER_TYPE_NEXT_END) {
                    mIvNextBg.setVisibility(View.GONE);
                    mIvPreviouBg.setVisibility(View.GONE);
                    mPresenter.nextVideo(mPlayer.getProgress());
                    break;
                }
                initBufferCoverStart();
                break;
            case HANDLER_TYPE_PREVIOU_START:
            case HANDLER_TYPE_PREVIOU_END:
                mRootView.setY(DISTANCE);
                mAnimRunable = null;
                if (type == HANDLER_TYPE_PREVIOU_END) {
                    mIvNextBg.setVisibility(View.GONE);
                    mIvPreviouBg.setVisibility(View.GONE);
                    mPresenter.previouVideo(mPlayer.getProgress());
                    break;
                }
                initBufferCoverStart();
                break;
        }
    }

    private void doCommentsAnimation() {
        // Every row starts one row spacing lower and slides up into place, so the list appears to
        // scroll. The top row fades from half to none and the middle row from full to half, over
        // 600 ms; the bottom row slides in at full opacity in 500 ms.
        int offset = mrlComment2.getTop() - mrlComment1.getTop();
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(mrlComment1, "translationY", offset, 0).setDuration(600);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(mrlComment1, "alpha", .5f, 0f).setDuration(600);
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(mrlComment2, "translationY", offset, 0).setDuration(600);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(mrlComment2, "alpha", 1f, .5f).setDuration(600);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mrlComment3, "translationY", offset, 0).setDuration(500);
        ArrayList<Animator> viewAnimList = new ArrayList<>();
        // Rows with empty content are hidden and left out of the set, so an empty set only leaves
        // the rows hidden.
        if (StringUtil.isEmpt(mCurrentCommentBeanArra[0] == null ? "" : mCurrentCommentBeanArra[0].getContent())) {
            mrlComment1.setAlpha(0);
        } else {
            viewAnimList.add(animator11);
            viewAnimList.add(animator12);
        }
        if (StringUtil.isEmpt(mCurrentCommentBeanArra[1] == null ? "" : mCurrentCommentBeanArra[1].getContent())) {
            mrlComment2.setAlpha(0);
        } else {
            viewAnimList.add(animator21);
            viewAnimList.add(animator22);
        }
        if (StringUtil.isEmpt(mCurrentCommentBeanArra[2] == null ? "" : mCurrentCommentBeanArra[2].getContent())) {
            mrlComment3.setAlpha(0);
        } else {
            mrlComment3.setAlpha(1);
            viewAnimList.add(animator3);
        }
        mCommentsAnimatorSet = new AnimatorSet();
        mCommentsAnimatorSet.playTogether(viewAnimList);
        mCommentsAnimatorSet.start();
    }

    /**
     * The move that is running, or null. A non-null value blocks the four previouTo/nextTo
     * methods, and videoAmniHandler calls run() on it for each step.
     */
    private Anim mAnimRunable;
    /**
     * Message codes for videoAmniHandler: 1 to 4 are the step messages of each move and 5 marks
     * the last step. doActionHandler's code 1 belongs to another handler and does not mix with
     * these.
     */
    private static final int HANDLER_TYPE_NEXT_START = 1;
    private static final int HANDLER_TYPE_NEXT_END = 2;
    private static final int HANDLER_TYPE_PREVIOU_START = 3;
    private static final int HANDLER_TYPE_PREVIOU_END = 4;
    private static final int HANDLER_TYPE_COMPLETE = 5;
    /**
     * Applies one step on the main thread: it places the moving cover and the root view, then has
     * the Anim post the next step, until a COMPLETE message ends the chain.
     */
    private Handler videoAmniHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            Bundle bundle = msg.getData();
            int bgY = bundle.getInt("bgY");
            int videoY = bundle.getInt("videoY");
            int type = bundle.getInt("type");
            switch (msgId) {
                case HANDLER_TYPE_NEXT_START:
                case HANDLER_TYPE_NEXT_END:
                    mIvNextBg.setY(bgY);
                    mRootView.setY(videoY);
                    mAnimRunable.run();
                    break;
                case HANDLER_TYPE_PREVIOU_START:
                case HANDLER_TYPE_PREVIOU_END:
                    System.out.println("bgY = " + bgY + ", videoY = " + videoY);
                    mIvPreviouBg.setY(bgY);
                    mRootView.setY(videoY);
                    mAnimRunable.run();
                    break;
                case HANDLER_TYPE_COMPLETE:
                    initAmniVideo(type);
                    break;

            }
        }
    };

    /**
     * Turns gestures into actions: a double tap likes the video, a confirmed single tap pauses or
     * resumes playback, and a scroll drags the views.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int verticalMinDistance = 20;
        private int minVelocity = 0;

        /**
         * Always sends true, unlike the button, which switches the state, and plays the like
         * animation every time.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //双击事件 视频点赞
            mIvThumbup.startAnimation(mPraiseAnimation);
            mPresenter.clickFavor(true);
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            return false;
        }

        /**
         * Fires only once the double-tap timeout has passed without a second tap, so a double tap
         * does not also pause the video.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mPlayer.doPauseResume();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e1 == null || e2 == null) return false;
            if (e1.getX() - e2.getX() > verticalMinDistance
                    && Math.abs(velocityX) > minVelocity) {
            }
            return false;
        }

        /**
         * Sets disY from the finger's whole travel since the down event and moves the root view
         * with the matching cover. With DISTANCE 0 the root lands at disY either way; for example,
         * with height 1000 and a drag of 250 down, the previous cover is at -750 and the root at
         * 250.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (e1 == null || e2 == null)
                return super.onScroll(e1, e2, distanceX, distanceY);
            // e1 is the gesture's first down event, so startPosY is set to the same value on every
            // scroll call of one gesture.
            if (e1.getAction() == MotionEvent.ACTION_DOWN) {
                //第一个ACTION_DOWN，不算为滑动
                startPosY = (int) e1.getY();
            }
            if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                //滑动
                disY = (int) (e2.getY() - startPosY);
                if (disY > 0) {
                    mIvPreviouBg.setY(previouBgPosInitY + DISTANCE + disY);
                    mRootView.setY(previouBgPosInitY + mBgHeight + DISTANCE + disY );
                } else if (disY < 0) {
                    mIvNextBg.setY(nextBgPosInitY + DISTANCE + disY);
                    mRootView.setY(nextBgPosInitY - mBgHeight + DISTANCE + disY);
                }

            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Registers for connectivity broadcasts. The null check keeps a second call from registering
     * the receiver twice.
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            netChangeReceiver = new NetChangeReceiver();
            registerReceiver(netChangeReceiver, filter);
        }
    }

    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the network type again on each connectivity broadcast.
            int state = NetUtils.getNetworkType(VideoPlayerActivity.this);
            if (state == NetUtils.NETWORK_NONE) {
            }
        }
    }

    private void unregisterNetReceiver() {
        // The null check and the reset make a repeated call do nothing.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Same as closeView: after a link launch, the app's main screen opens behind the closing
        // player.
        finish();
        if (isBrowsable) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void sendCommentCallBack(List<CommentBean> data) {
        // Appends the returned comments to the ticker's list, so they come up in later ticks, and
        // then clears the input box.
        mCommentBeanList.addAll(data);
        mEtSendComment.setText("");
    }

    @Override
    public void updateUi(VideoBean videoBean) {
        if (videoBean != null) {
            UserBean user = videoBean.getUser();
            EventBean event = videoBean.getEvent();
            ViewTreeObserver vto = mIvBg.getViewTreeObserver();
            // Each call adds a listener, which removes itself after its first layout pass. Until
            // that pass, mBgHeight is 0 and a swipe moves views by the finger's distance alone.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    mBgHeight = mIvBg.getHeight();
                    mBgWidth = mIvBg.getWidth();
                    mScrollLimitPreviouY = mBgHeight * mScrollLimit / 100;
                    mScrollLimitNextY = mBgHeight - (mBgHeight * mScrollLimit / 100);
                    mIvBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initBufferCoverStart();
                }
            });

            if (user != null) {
                ImageUtil.showThumb(user.getAvatarThumb(), mIvHead);
                // Selected means the follow is done. The image shows "follow" only for
                // STATE_FOLLOW_NOT and "following" for every other state.
                mBtnFollow.setSelected(user.getIs_follow() == UserBean.STATE_FOLLOW_DONE);
                if (user.getIs_follow() == UserBean.STATE_FOLLOW_NOT) {
                    mBtnFollow.setImageResource(R.drawable.btn_follow);
                } else {
                    mBtnFollow.setImageResource(R.drawable.btn_following);
                }
            }
            mBtnFavor.setText(videoBean.getFavorCountText());
            mBtnComment.setText(videoBean.getCommentCountText());
            // A value of 1 means liked; favor() reads this selected state to decide whether to
            // like or unlike.
            mBtnFavor.setSelected(videoBean.isFavor() == 1);
            if (StringUtil.isEmpt(videoBean.getDescription())) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(videoBean.getDescription());
            }
            // A video without an event hides the event button; otherwise the button shows the
            // event title.
            if (event == null) {
                mBtnEvent.setVisibility(View.GONE);
            } else {
                mBtnEvent.setVisibility(View.VISIBLE);
                mBtnEvent.setText(videoBean.getEvent().getTitle());
            }
            // Without music, the music controls are disabled and the spinning cover is stopped and
            // cleared; with music they are enabled again.
            if (videoBean.getMusic() == null) {
                mBtnMusic.setEnabled(false);
                mBtnMusicCover.setEnabled(false);
                mBtnMusic.setText("");
                mBtnMusicCover.clearAnimation();
                mBtnMusicCover.setImageURI("");
            } else {
                mBtnMusic.setEnabled(true);
                mBtnMusicCover.setEnabled(true);
                mBtnMusic.setText(videoBean.getMusic().getName());
                mBtnMusic.setSingleLine(true);
                mBtnMusic.setMaxLines(1);
                mBtnMusic.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mBtnMusic.setHorizontallyScrolling(true);
                // A TextView's marquee scrolls only while the view is selected, so this call
                // starts the scrolling of a long music name.
                mBtnMusic.setSelected(true);
                ImageUtil.showThumb(videoBean.getMusic().getCover_pic_url(), mBtnMusicCover);
                // The spin continues until a video without music clears it in the branch above.
                mBtnMusicCover.startAnimation(rotateAnimation);
            }
        }
    }

}
