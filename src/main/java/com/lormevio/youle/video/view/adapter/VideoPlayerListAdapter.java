/*
 * Drives a paged feed whose rows are videos, ads or chat rooms, chosen from each item's type
 * string. A scroll-visibility helper asks the adapter for row holders through getListItem. When a
 * row becomes active or inactive, its holder calls back into the adapter, which records
 * mCurrentPosition and forwards the event to the host's listener, where playback starts and stops.
 * Video rows also report playback progress to drive a reward-gold indicator; this is governed by
 * the shared isGoldProgress flag and mMotivationBean, both reset whenever a row starts playing or
 * notifyChange is called. Touches on a video row go through one GestureDetector that tells single
 * taps from double taps.
 */
package com.lormevio.youle.video.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.newImpl.JZVideoPlayerStandardNew;

import com.bumptech.glide.Glide;
import com.lormevio.common.base.BaseAdapter;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.app.api.AppApiImp;
import com.lormevio.youle.app.bean.AppConfigBean;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.GuildBean;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.event.view.adapter.AdvertisingViewHolder;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.utils.GlideCircleTransform;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoItemBean;
import com.lormevio.youle.video.view.adapter.viewholder.AdvertisingNativeViewHolder;
import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsProvider;

import java.util.List;
import java.util.Random;

public class VideoPlayerListAdapter extends BaseAdapter<VideoItemBean, RecyclerView.ViewHolder> implements ItemsProvider {

    private static final String TAG = VideoPlayerListAdapter.class.getSimpleName();
    /**
     * Config is loaded once in the constructor and is not reloaded afterwards, so
     * isOpenMotivationGold keeps answering from this snapshot.
     */
    AppConfigBean mAppConfigBean;
    AccountApiImp accountApiImp;

    private VideoPlayerOnclickListener onclickListener;
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    /**
     * Set by updateMotivationProgressData and cleared on each play and by notifyChange, so a value
     * delivered before a row becomes active is dropped at that point.
     */
    private MotivationProgressBean mMotivationBean;

    /**
     * 广告
     */
    AdvertisingNativeViewHolder mAdNativeViewHolder;

    private ChatRoomOnClickListener chatRoomOnClickListener;

    private RotateAnimation rotateAnimation = new RotateAnimation(0, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * True while the playing video may still move the gold indicator and report progress.
     * videoPlayerAutoCompletion sets it to false, so later loops of the same video skip those
     * steps until another row plays or notifyChange runs.
     */
    private boolean isGoldProgress = true;
    /**
     * 是否开启激励
     */
    public boolean isOpenMotivationGold() {

        // Motivation is on only when a config exists and its flag equals 1; any other value, or no
        // config, hides the gold indicator.
        return mAppConfigBean != null && mAppConfigBean.getMotivationUse() == 1;
    }

    /**
     * Resets the reward state only; no rows are refreshed.
     */
    public void notifyChange() {
        isGoldProgress = true;
        mMotivationBean = null;
    }

    /**
     * Returns null for an empty list or when mCurrentPosition is at or past the end, for example
     * after items were removed.
     */
    public VideoItemBean getCurrentItem() {
        if (dataList.size() > 0 && mCurrentPosition < dataList.size()) {
            return dataList.get(mCurrentPosition);
        }
        return null;
    }

    /**
     * Stores the bean and passes it straight to the ad helper of the row that last started
     * playing, if there is one. The completion callback reads the stored bean again.
     */
    public void updateMotivationProgressData(MotivationProgressBean mMotivationBean) {
        this.mMotivationBean = mMotivationBean;
        if (mAdNativeViewHolder != null) {
            Log.i("AdNativeViewHolder", "updateMotivationProgressData:" + mAdNativeViewHolder);
            mAdNativeViewHolder.setMotivationBean(mMotivationBean);
        }
    }

    /**
     * The RecyclerView is kept so getListItem can look up attached holders by adapter position.
     */
    public VideoPlayerListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
        mAppConfigBean = new AppApiImp().loadAppConfig();
        accountApiImp = new AccountApiImp();
    }

    private final int TYPE_VIDEO = 1;
    private final int TYPE_ADVERTISING = 2;
    private final int TYPE_CHAT_ROOM = 0x101;

    /**
     * Adapter position of the most recently activated row of any type. The activation callbacks
     * write it, and getCurrentItem reads it.
     */
    public int mCurrentPosition;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_ADVERTISING) {
            return new AdvertisingViewHolder(inflater.inflate(R.layout.item_recmmend_advertising, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_media_player, parent, false));
        } else if (viewType == TYPE_CHAT_ROOM) {
            return new ChatRoomViewHolder(inflater.inflate(R.layout.item_media_chat_room, parent, false));
        } else {
            return new VideoViewHolder(inflater.inflate(R.layout.item_media_player, parent, false));
        }
    }

    @Override
    public int getItemViewType(int index) {
        List<VideoItemBean> videoBeanList = getData();
        if (videoBeanList != null && !videoBeanList.isEmpty()) {
            VideoItemBean videoItemBean = videoBeanList.get(index);
            if (TextUtils.equals("video", videoItemBean.getType()))
                return TYPE_VIDEO;
            if (TextUtils.equals("advertising", videoItemBean.getType()))
                return TYPE_ADVERTISING;
            if (TextUtils.equals("chat_room", videoItemBean.getType()))
                return TYPE_CHAT_ROOM;
        }

        return TYPE_VIDEO;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        VideoItemBean itemBean = dataList.get(index);
        // This branch tests the type string again rather than the holder class, so it must agree
        // with getItemViewType or the casts below fail.
        if ("chat_room".equals(itemBean.getType())) {
            ChatRoomViewHolder chatRoomViewHolder = (ChatRoomViewHolder) holder;
            GuildBean guildBean = itemBean.getGuildBean();
            final int roomId = guildBean.getGroupId();
            final UserBean user = guildBean.getUser();
            Random random = new Random();
            // nextInt(71) gives 0 to 70 and 150 is added, so each channel falls between 150 and
            // 220; for example, a draw of 20 gives 170. The result is always a pale colour.
            int backR = random.nextInt(146 - 75) + 75 + 75;
            int backG = random.nextInt(146 - 75) + 75 + 75;
            int backB = random.nextInt(146 - 75) + 75 + 75;
            // Placeholder and error use the same random colour, so a failed or missing avatar
            // looks the same as one that is still loading.
            Glide.with(mContext).load(user != null ? user.getAvatar() : "")
                    .placeholder(new ColorDrawable(Color.rgb(backR, backG, backB)))
                    .error(new ColorDrawable(Color.rgb(backR, backG, backB)))
                    .into(chatRoomViewHolder.ivCover);

            // The listener is replaced on every bind so the callbacks use this item's data.
            // Activation records the row as current before calling chatRoomOnClickListener, so
            // setChatRoomOnClickListener must be called before any chat-room row activates.
            chatRoomViewHolder.setActiveListener(new ChatRoomViewHolder.ChatRoomViewActiveListener() {
                @Override
                public void setActive(View newActiveView, int newActiveIndex) {
                    mCurrentPosition = newActiveIndex;
                    chatRoomOnClickListener.chatRoomViewActive(newActiveView, newActiveIndex);
                }

                @Override
                public void deactivate(View currentView, int position) {
                    chatRoomOnClickListener.chatRoomViewDeActive(currentView, position);
                }
            });

            chatRoomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roomId is captured at bind time, so a recycled holder opens the room of the
                    // item it was bound to most recently.
                    chatRoomOnClickListener.onChatRoomItemClick(roomId);
                }
            });
        } else if ("advertising".equals(itemBean.getType())) {
            AdvertisingViewHolder advertisingViewHolder = (AdvertisingViewHolder) holder;
            // Uses the same activation pattern as chat rooms but routes it to onclickListener;
            // adClose does nothing here.
            advertisingViewHolder.setListener(new AdvertisingViewHolder.AdvertisingViewListener() {
                @Override
                public void setActive(View newActiveView, int newActiveIndex) {
                    mCurrentPosition = newActiveIndex;
                    onclickListener.advertisingViewActive(newActiveView, newActiveIndex);
                }

                @Override
                public void deactivate(View currentView, int position) {
                    onclickListener.advertisingViewDeactive(currentView, position);
                }

                @Override
                public void adClose(int index) {
                }
            });

            advertisingViewHolder.onBindAdViewHolder(itemBean.getAdvertisingBean(), "推荐");
        } else {
            final VideoBean videoBean = itemBean.getVideo();
            // A video item without a VideoBean returns before any view is touched, so the holder
            // keeps whatever it showed before.
            if (videoBean == null) {
                return;
            }
            Log.i(TAG, "videoUrl:" + videoBean.getVideo_url());
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.setListener(new VideoViewHolder.PlayerPlayOrStopListener() {
                @Override
                public void play(JZVideoPlayerStandardNew jzPlayer, String videoUrl, View rootView, int index) {
                    mCurrentPosition = index;
                    mAdNativeViewHolder = videoViewHolder.mAdNativeViewHolder;
                    onclickListener.playVideo(jzPlayer, videoUrl, rootView, index);
                    if (isOpenMotivationGold()) {
                        if (videoViewHolder.mAdNativeViewHolder != null) {
                            videoViewHolder.mAdNativeViewHolder.showShareGoldText(mMotivationBean);
                        }
                    }
                    isGoldProgress = true;
                    mMotivationBean = null;
                    // Drops the animation attached earlier before setShareAnimation attaches a new
                    // one.
                    videoViewHolder.mIvShare.clearAnimation();
                    setShareAnimation(videoViewHolder.mIvShare);
                }

                @Override
                public void stop(JZVideoPlayerStandardNew jzPlayer, View rootView, int index) {
                    // After the listener stops playback, this row's ad views are hidden.
                    onclickListener.stopVideo(jzPlayer, rootView, index);
                    if (videoViewHolder.mAdNativeViewHolder != null) {
                        videoViewHolder.mAdNativeViewHolder.setAdGone();
                    }
                }
            });

            // The detector's result is returned; because onDown answers true, this view keeps
            // receiving the rest of each gesture.
            videoViewHolder.mRLRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });

            setVideoContentTextAndClick(videoViewHolder.mDescriptionTv, videoViewHolder.mIvEvent, videoBean);
            // A freshly bound row starts its gold indicator at 0, or hides it when motivation is
            // off.
            if (isOpenMotivationGold()) {
                videoViewHolder.mAdNativeViewHolder.setProgressGold(0);
            } else {
                videoViewHolder.mAdNativeViewHolder.inVisibleProgressGold();
            }
            videoViewHolder.progressBar.setProgress(0);
            videoViewHolder.jzPlayer.setVideoPlayerListener(new JZVideoPlayerStandardNew.VideoPlayerListener() {

                @Override
                public void setProgressAndText(float progress, long currentPosition, long durationPosition) {
                    if (videoViewHolder != null && videoViewHolder.progressBar != null) {
                        if ((progress == 0 || progress > videoViewHolder.progressBar.getProgress())) {
                            videoViewHolder.progressBar.setProgress((int) progress);
                        }
                    }
                    // Progress is reported to the listener only until the first completion clears
                    // isGoldProgress.
                    if (onclickListener != null && isGoldProgress) {
                        onclickListener.onVideoProgress((int) progress, videoBean.getVideoId());
                    }
                    if (isOpenMotivationGold()) {
                        if (videoViewHolder != null && videoViewHolder.mAdNativeViewHolder != null) {
                            // The indicator follows progress unless the bean says this video gives
                            // no gold (getVideoGold() == 0). The return keeps the indicator as it
                            // is in either case. Only when motivation is off does control reach
                            // the last line and hide it.
                            if (isGoldProgress && !(mMotivationBean != null && mMotivationBean.getVideoGold() == 0)) {
                                videoViewHolder.mAdNativeViewHolder.setProgressGold(progress);
                            }
                            return;
                        }
                    }
                    videoViewHolder.mAdNativeViewHolder.inVisibleProgressGold();
                }

                @Override
                public void videoPlayerAutoCompletion() {
                    onclickListener.watchVideoPlayCompletion(videoBean);
                    if (isOpenMotivationGold()) {
                        if (videoViewHolder != null && videoViewHolder.mAdNativeViewHolder !=
                                null && isGoldProgress && !(mMotivationBean != null && mMotivationBean.getVideoGold() == 0)) {
                            videoViewHolder.mAdNativeViewHolder.setProgressGold(100);
                        }
                    }

                    if (isOpenMotivationGold() && isGoldProgress) {
                        if (videoViewHolder != null && videoViewHolder.mAdNativeViewHolder != null) {
                            videoViewHolder.mAdNativeViewHolder.onBindAdViewHolder(mMotivationBean);
                        }
                    }
                    isGoldProgress = false;
                }

                @Override
                public void resetProgressAndTime() {

                }
            });
            // When the ad is shown, the video stops. When the ad is closed, the video resumes only
            // while the host reports itself visible, so closing an ad does not start playback on a
            // hidden page.
            videoViewHolder.mAdNativeViewHolder.setNativeAdListener(new AdvertisingNativeViewHolder.NativeAdLoadListener() {

                @Override
                public void onADExposure() {
                    videoViewHolder.jzPlayer.stop();
                }

                @Override
                public void onADClosed() {
                    if (onclickListener.getFragmentVisibility()) {
                        videoViewHolder.jzPlayer.startVideo();
                    }
                }
            });
            // Rotation is applied before setUp. An empty URL leaves the player without a source
            // and shows a short toast instead.
            videoViewHolder.jzPlayer.setTextureViewRotation(videoBean.getVideoRotate());
            if (!TextUtils.isEmpty(videoBean.getVideo_url())) {
                videoViewHolder.jzPlayer.setUp(videoBean.getVideo_url(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            } else {
                ToastUitl.showShort("视频不存在");
            }

            int videoWidth = videoBean.getVideoWidth();
            int videoHeight = videoBean.getVideoHeight();
            int screenHeight = DisplayUtil.getRealScreenHeight(mContext);
            int screenWidth = DisplayUtil.getRealScreenWidth(mContext);
            Log.i(TAG, "videoWidth:" + videoWidth + " videoHeight:" + videoHeight);

            // With unknown dimensions, the full-screen match thumbnail is sized to the whole
            // screen.
            if (videoHeight <= 0 || videoWidth <= 0) {
                if (videoViewHolder.jzPlayer.mIvThumbMatch.getVisibility() != View.VISIBLE) {
                    videoViewHolder.jzPlayer.mIvThumbMatch.setVisibility(View.VISIBLE);
                }
                if (videoViewHolder.jzPlayer.mIvThumbWrap.getVisibility() == View.VISIBLE) {
                    videoViewHolder.jzPlayer.mIvThumbWrap.setVisibility(View.INVISIBLE);
                }
                videoViewHolder.jzPlayer.setThumbWrap(false);
                ViewGroup.LayoutParams layoutParams = videoViewHolder.jzPlayer.mIvThumbMatch.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                loadThumbImage(videoBean.getCover_pic_url(), videoViewHolder.jzPlayer.mIvThumbMatch);
            } else {
                // Tall videos, with height/width of 1.7 or more, use the match thumbnail at full
                // screen height, with the width kept to the video's aspect. For example, 1080x1920
                // on a 1080x2340 screen gives 1920/1080 ≈ 1.78 and a width of 1080*2340/1920 =
                // 1316. Other videos use the wrap thumbnail at screen width: 1920x1080 gives a
                // height of 1080*1080/1920 = 607. Integer division truncates.
                if ((float) videoHeight / (float) videoWidth >= 1.7) {
                    if (videoViewHolder.jzPlayer.mIvThumbMatch.getVisibility() != View.VISIBLE) {
                        videoViewHolder.jzPlayer.mIvThumbMatch.setVisibility(View.VISIBLE);
                    }
                    if (videoViewHolder.jzPlayer.mIvThumbWrap.getVisibility() == View.VISIBLE) {
                        videoViewHolder.jzPlayer.mIvThumbWrap.setVisibility(View.INVISIBLE);
                    }
                    videoViewHolder.jzPlayer.setThumbWrap(false);
                    ViewGroup.LayoutParams layoutParams = videoViewHolder.jzPlayer.mIvThumbMatch.getLayoutParams();
                    layoutParams.width = videoWidth * screenHeight / videoHeight;
                    layoutParams.height = screenHeight;
                    loadThumbImage(videoBean.getCover_pic_url(), videoViewHolder.jzPlayer.mIvThumbMatch);
                } else {
                    if (videoViewHolder.jzPlayer.mIvThumbMatch.getVisibility() == View.VISIBLE) {
                        videoViewHolder.jzPlayer.mIvThumbMatch.setVisibility(View.INVISIBLE);
                    }
                    if (videoViewHolder.jzPlayer.mIvThumbWrap.getVisibility() != View.VISIBLE) {
                        videoViewHolder.jzPlayer.mIvThumbWrap.setVisibility(View.VISIBLE);
                    }
                    videoViewHolder.jzPlayer.setThumbWrap(true);
                    ViewGroup.LayoutParams layoutParams = videoViewHolder.jzPlayer.mIvThumbWrap.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth * videoHeight / videoWidth;
                    loadThumbImage(videoBean.getCover_pic_url(), videoViewHolder.jzPlayer.mIvThumbWrap);
                }
            }
            // Binds the author, counters and buttons once the player has been prepared.
            updateUi(videoBean, videoViewHolder);

        }
    }

    /**
     * Uses the same random pale placeholder as chat-room covers, with 150 to 220 per channel. The
     * log lines read the view's layout params, so the view must already have them.
     */
    private void loadThumbImage(String thumbUrl, ImageView view) {
        Log.i(TAG, "封面图：" + thumbUrl);
        Log.i(TAG, "封面imageView:" + view.getLayoutParams().width + " " + view.getLayoutParams().height);
        Random random = new Random();
        int backR = random.nextInt(146 - 75) + 75 + 75;
        int backG = random.nextInt(146 - 75) + 75 + 75;
        int backB = random.nextInt(146 - 75) + 75 + 75;
        Glide.with(mContext).load(thumbUrl)
                .placeholder(new ColorDrawable(Color.rgb(backR, backG, backB)))
                .error(new ColorDrawable(Color.rgb(backR, backG, backB)))
                .into(view);
    }

    /**
     * Refreshes only the points badge, author, counters, music line and click handlers of a video
     * row, leaving the player untouched; a null bean changes nothing.
     */
    public void updateUi(final VideoBean videoBean, final VideoViewHolder videoViewHolder) {
        if (videoBean == null) {
            return;
        }
        final UserBean userBean = videoBean.getUser();
        final EventBean eventBean = videoBean.getEvent();

        // A point value of 0 hides the badge; any other value shows getPointText.
        if (videoBean.getPoint() == 0) {
            if (videoViewHolder.mTvPoint.getVisibility() == View.VISIBLE) {
                videoViewHolder.mTvPoint.setVisibility(View.GONE);
            }
        } else {
            if (videoViewHolder.mTvPoint.getVisibility() != View.VISIBLE) {
                videoViewHolder.mTvPoint.setVisibility(View.VISIBLE);
            }
            videoViewHolder.mTvPoint.setText(videoBean.getPointText());
        }
        // With no user, the avatar, name, follow image and live-room icon keep their previous
        // values, but the follow click handler below is still replaced.
        if (userBean != null) {
            Glide.with(mContext).load(userBean.getAvatarThumb())
                    .transform(new GlideCircleTransform(mContext))
                    .into(videoViewHolder.mHeadIv);
            videoViewHolder.mBtnFollow.setSelected(userBean.getIs_follow() == UserBean.STATE_FOLLOW_DONE);
            // The follow button is visible only in the not-followed state; other states hide it
            // but keep its space (INVISIBLE).
            if (userBean.getIs_follow() == UserBean.STATE_FOLLOW_NOT) {
                videoViewHolder.mBtnFollow.setImageResource(R.drawable.btn_follow);
                videoViewHolder.mBtnFollow.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.mBtnFollow.setVisibility(View.INVISIBLE);
            }
            videoViewHolder.mHeadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickListener.onHeadClick(videoBean);
                }
            });
            videoViewHolder.mTvUserName.setText("@" + userBean.getNickname());
            videoViewHolder.mTvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickListener.onHeadClick(videoBean);
                }
            });

            // The live icon needs the user to be online and to have a chat room; isOnlineStatus
            // picks between the living image and the room-online image.
            if (userBean.isOnline() && userBean.getOnlineChatRoom() != null) {
                videoViewHolder.mIvLiveRoom.setVisibility(View.VISIBLE);
                if (userBean.isOnlineStatus()){
                    videoViewHolder.mIvLiveRoom.setImageResource(R.drawable.img_living);
                }else{
                    videoViewHolder.mIvLiveRoom.setImageResource(R.drawable.img_room_online);
                }
            } else {
                videoViewHolder.mIvLiveRoom.setVisibility(View.INVISIBLE);
            }

            videoViewHolder.mIvLiveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatRoomApiImp chatRoomApiImp = new ChatRoomApiImp();
                    chatRoomApiImp.startChatRoom(mContext, userBean.getOnlineChatRoom());
                }
            });
        }
        videoViewHolder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow action runs only when loginJump returns true, and the button is
                // hidden at once, without waiting for any result from the listener.
                if (new AccountApiImp().loginJump(mContext)) {
                    onclickListener.onFollowClick(videoBean);
                    videoViewHolder.mBtnFollow.setVisibility(View.INVISIBLE);
                }
            }
        });

        videoViewHolder.mBtnFavor.setText(videoBean.getFavorCountText());
        // isFavor is an int flag; only the value 1 marks the favour button as selected.
        videoViewHolder.mBtnFavor.setSelected(videoBean.isFavor() == 1);
        videoViewHolder.mBtnFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onPraiseClick(videoBean);
            }
        });

        videoViewHolder.mBtnComment.setText(videoBean.getCommentCountText());
        videoViewHolder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onCommentClick(videoBean);
            }
        });

        videoViewHolder.mTvShare.setText(videoBean.getShareCountText());
        // Starts the looping share-icon animation on every bind.
        setShareAnimation(videoViewHolder.mIvShare);
        videoViewHolder.mLLShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.onShareClick(videoBean, videoViewHolder.mTvShare);
            }
        });


        if (videoBean.getMusic() == null) {
            videoViewHolder.mLLGotoMusic.setVisibility(View.GONE);
        } else {
            videoViewHolder.mLLGotoMusic.setVisibility(View.VISIBLE);
            videoViewHolder.mBtnMusic.setText(videoBean.getMusic().getName());
            // Marquee scrolling runs only while the TextView is selected, hence setSelected(true)
            // after single-line mode and MARQUEE ellipsizing are enabled.
            videoViewHolder.mBtnMusic.setSingleLine(true);
            videoViewHolder.mBtnMusic.setMaxLines(1);
            videoViewHolder.mBtnMusic.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            videoViewHolder.mBtnMusic.setHorizontallyScrolling(true);
            videoViewHolder.mBtnMusic.setSelected(true);
            videoViewHolder.mBtnMusic.setEnabled(true);
            // A type-2 music entry with no name shows the singer's original-sound text instead.
            if (TextUtils.isEmpty(videoBean.getMusic().getName()) && videoBean.getMusic().getType() == 2) {
                videoViewHolder.mBtnMusic.setText("@" + videoBean.getMusic().getSinger() + "创作的原声");
            }
            videoViewHolder.mLLGotoMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickListener.onMusicClick(videoBean.getMusic());
                }
            });
        }
    }

    /**
     * One flag is shared by every row, so rows animating at the same time all flip the same value.
     */
    private boolean shareImgFlag = true;

    /**
     * Loops by attaching a new scale animation each time one ends and swapping the icon on each
     * pass: the first end shows the coin image, the next the moments image, and so on.
     */
    private void setShareAnimation(ImageView imageView) {

        Animation operatingAnim = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.anim_scale);
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i("AnimationShare", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("AnimationShare", "onAnimationEnd");
                if (shareImgFlag) {
                    imageView.setImageResource(R.drawable.ic_share_coin);
                    shareImgFlag = false;
                } else {
                    imageView.setImageResource(R.drawable.ic_share_moments);
                    shareImgFlag = true;
                }
                setShareAnimation(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.i("AnimationShare", "onAnimationRepeat");
            }
        });
        // setAnimation attaches the animation without starting it explicitly; it plays when the
        // view is next drawn.
        imageView.setAnimation(operatingAnim);
    }

    /**
     * Builds the description in a fixed order: an optional event title, then either " 同框@nickname"
     * followed by the description, or the description alone. The clickable offsets below depend on
     * this order.
     */
    private void setVideoContentTextAndClick(TextView descTextView, ImageView ivEvent, final VideoBean videoBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String eventTitile = "";
        if (videoBean.getEvent() != null && !TextUtils.isEmpty(videoBean.getEvent().getTitle())) {
            eventTitile = videoBean.getEvent().getTitle();
            builder.append(videoBean.getEvent().getTitle());
            // Both clickable spans turn off the default underline; this one opens the event
            // through the listener.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    onclickListener.onEventClick(videoBean.getEvent());
                }
            };
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            ivEvent.setVisibility(View.VISIBLE);

            // Both spans cover the whole title, from 0 to its length.
            builder.setSpan(clickableSpan, 0, videoBean.getEvent().getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan, 0, eventTitile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is required for ClickableSpans in a TextView to receive taps.
            descTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ivEvent.setVisibility(View.GONE);
        }
        // The duet part is added only when the with-video id is non-zero and a nickname is
        // present.
        if (videoBean.getWithVideoId() != 0 && !TextUtils.isEmpty(videoBean.getWithNickName())) {
            ClickableSpan atSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    UserApiImp userApiImp = new UserApiImp();
                    userApiImp.startView(mContext, videoBean.getWithUserId());
                }
            };
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FED100"));
            if (TextUtils.isEmpty(videoBean.getDescription())) {
                builder.append(" 同框@" + videoBean.getWithNickName());
            } else {
                builder.append(" 同框@" + videoBean.getWithNickName() + videoBean.getDescription());
            }

            // 高亮 "@昵称" 部分：跳过标题后的 " 同框" 三个字符
            try {
                // Example: with the title "Dance" (5 characters) and the nickname "Amy", the text
                // is "Dance 同框@Amy…". The '@' is at index 8 = 5+3, and the exclusive end is 12 =
                // 5+3+4, so "@Amy" is coloured and opens that user's profile when tapped.
                builder.setSpan(atSpan, eventTitile.length() + 3, eventTitile.length() + videoBean.getWithNickName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(foregroundColorSpan1, eventTitile.length() + 3, eventTitile.length() + videoBean.getWithNickName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            descTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without duet data, the description follows the event title directly, with no
            // separator.
            if (!TextUtils.isEmpty(videoBean.getDescription())) {
                builder.append(videoBean.getDescription());
            }
        }
        // If nothing was appended, the TextView is hidden entirely.
        if (!TextUtils.isEmpty(builder.toString())) {
            descTextView.setVisibility(View.VISIBLE);
            descTextView.setText(builder);
        } else {
            descTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the cover image and forwards the scroll helper's activation calls to the listener set
     * during binding; if none is set, the calls are ignored.
     */
    static class ChatRoomViewHolder extends RecyclerView.ViewHolder implements ListItem {

        @BindView(R.id.iv_cover)
        ImageView ivCover;

        private ChatRoomViewActiveListener activeListener;

        public interface ChatRoomViewActiveListener {
            void setActive(View newActiveView, int newActiveIndex);

            void deactivate(View currentView, int position);
        }

        public ChatRoomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setActive(View newActiveView, int newActiveIndex) {
            if (activeListener != null) {
                activeListener.setActive(newActiveView, newActiveIndex);
            }
        }

        @Override
        public void deactivate(View currentView, int position) {
            if (activeListener != null) {
                activeListener.deactivate(currentView, position);
            }
        }

        public void setActiveListener(ChatRoomViewActiveListener activeListener) {
            this.activeListener = activeListener;
        }
    }

    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is what lets the detector go on to recognise taps and double
            // taps.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double tap reaches the listener only when loginJump returns true.
            AccountApiImp accountApiImp = new AccountApiImp();
            if (accountApiImp.loginJump(mContext)) {
                onclickListener.onRootViewDoubleTap();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap is confirmed only once the double-tap window has passed, so a double
            // tap never also fires this.
            onclickListener.onRootViewSingleTapConfirmed();
            return true;
        }
    }

    /**
     * Callbacks the host must supply. All but one use of onclickListener skip a null check, so
     * setOnclickListener must be called before rows are bound or activated.
     */
    public interface VideoPlayerOnclickListener {
        void onHeadClick(VideoBean videoBean);

        void onFollowClick(VideoBean videoBean);

        void onPraiseClick(VideoBean videoBean);

        void onCommentClick(VideoBean videoBean);

        void onShareClick(VideoBean videoBean, TextView shareCountTextView);

        void onEventClick(EventBean eventBean);

        void onMusicClick(MusicBean musicBean);

        void onJoinEventClick(EventBean eventBean);

        void onRootViewDoubleTap();

        void onRootViewSingleTapConfirmed();

        void playVideo(JZVideoPlayerStandardNew player, String videoUrl, View rootView, int index);

        void stopVideo(JZVideoPlayerStandardNew player, View rootView, int index);

        void watchVideoPlayCompletion(VideoBean videoBean);

        void onEventHeadClick(long userId);

        void advertisingViewActive(View newActiveView, int newActiveIndex);

        void advertisingViewDeactive(View currentView, int activePosition);

        void onVideoProgress(int progress, long videoId);

        boolean getFragmentVisibility();
    }

    public void setOnclickListener(VideoPlayerOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    /**
     * Binds the row's views and creates an AdvertisingNativeViewHolder over the same root view, so
     * the ad and gold-progress views are driven from inside the video row.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder implements ListItem {
        @BindView(R.id.rootView)
        RelativeLayout mRLRootView;
        @BindView(R.id.tv_point)
        TextView mTvPoint;
        @BindView(R.id.iv_head)
        ImageView mHeadIv;
        @BindView(R.id.btn_follow_myself)
        ImageView mBtnFollow;
        @BindView(R.id.btn_favor_myself)
        TextView mBtnFavor;
        @BindView(R.id.btn_comment)
        TextView mBtnComment;

        @BindView(R.id.ll_share)
        LinearLayout mLLShare;
        @BindView(R.id.tv_share)
        TextView mTvShare;
        @BindView(R.id.iv_share)
        ImageView mIvShare;
        @BindView(R.id.tv_goto_music)
        TextView mBtnMusic;
        @BindView(R.id.ll_goto_music)
        LinearLayout mLLGotoMusic;
        @BindView(R.id.view_jz_player)
        JZVideoPlayerStandardNew jzPlayer;

        @BindView(R.id.tv_description)
        TextView mDescriptionTv;

        @BindView(R.id.progress)
        ProgressBar progressBar;

        @BindView(R.id.tv_user_name)
        TextView mTvUserName;

        @BindView(R.id.iv_live_room)
        ImageView mIvLiveRoom;

        @BindView(R.id.iv_event)
        ImageView mIvEvent;

        /**
         * 广告
         */
        AdvertisingNativeViewHolder mAdNativeViewHolder;

        private PlayerPlayOrStopListener listener;

        public interface PlayerPlayOrStopListener {
            void play(JZVideoPlayerStandardNew jzPlayer, String videoUrl, View rootView, int index);

            void stop(JZVideoPlayerStandardNew jzPlayer, View rootView, int index);
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdNativeViewHolder = new AdvertisingNativeViewHolder(itemView);
        }

        public void setListener(PlayerPlayOrStopListener listener) {
            this.listener = listener;
        }

        @Override
        public void setActive(View newActiveView, int newActiveIndex) {
            // Finds the player inside the activated view and calls play; the URL argument is
            // always empty here.
            final JZVideoPlayerStandardNew jzVideoPlayerStandard = (JZVideoPlayerStandardNew) newActiveView.findViewById(R.id.view_jz_player);
            if (jzVideoPlayerStandard != null && listener != null) {
                Log.e(TAG, "VideoActive(), activePosition = " + newActiveIndex);
                listener.play(jzVideoPlayerStandard, "", newActiveView, newActiveIndex);
            }
        }

        @Override
        public void deactivate(View currentView, int position) {
            // Stops only if the view contains a player and a listener has been set.
            final JZVideoPlayerStandardNew jzVideoPlayerStandard = (JZVideoPlayerStandardNew) currentView.findViewById(R.id.view_jz_player);
            if (jzVideoPlayerStandard != null && listener != null) {
                Log.e(TAG, "VideoDeactivate(), deActivePosition = " + position);
                listener.stop(jzVideoPlayerStandard, currentView, position);
            }
        }
    }

    @Override
    public ListItem getListItem(int position) {
        // Returns null for positions whose holder is not attached or is not a ListItem, so the
        // scroll helper treats off-screen rows as absent.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder instanceof ListItem ? (ListItem) viewHolder : null;
    }

    @Override
    public int listItemSize() {
        // Counts every item, including ad and chat-room rows.
        return getItemCount();
    }

    public void setChatRoomOnClickListener(ChatRoomOnClickListener chatRoomOnClickListener) {
        this.chatRoomOnClickListener = chatRoomOnClickListener;
    }

    /**
     * Callbacks for chat-room rows; this listener is called without a null check.
     */
    public interface ChatRoomOnClickListener {
        void chatRoomViewActive(View newActiveView, int newActiveIndex);

        void chatRoomViewDeActive(View currentView, int position);

        void onChatRoomItemClick(int roomId);
    }

}
