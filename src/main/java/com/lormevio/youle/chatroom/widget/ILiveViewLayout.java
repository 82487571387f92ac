/*
 * Custom RelativeLayout holding three live-video slots: one main PlayerItem and two LinkMicPlayer
 * slots numbered 1 and 2. It drives these slots from a list of users on the mic. After XML
 * inflation, initVideos builds the slots. setDatas must then load the logged-in user id and
 * account before setVideoData runs, because setVideoData uses both. setVideoData maps list index 0
 * to the main slot and indexes 1 and 2 to the link slots. An id of 0 empties a slot. A different
 * id stops the old stream and either pushes the local stream, when the user is the logged-in one,
 * or plays the remote one. Taps on the link videos and names are forwarded to
 * VideoOnClickListener.
 */
package com.lormevio.youle.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.bean.LinkMicPlayer;
import com.lormevio.youle.chatroom.bean.PlayerItem;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.view.MicQueueDialog;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

public class ILiveViewLayout extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "ILiveViewLayout";
    private VideoOnClickListener mListener;
    /**
     * Stays 0 until setDatas runs. It is compared with slot user ids to decide between pushing and
     * playing.
     */
    private long mLoginUserId;
    /**
     * Id of the user at index 0 of the latest setVideoData call. It is passed to link players and
     * compared with the login id to decide whether close buttons appear.
     */
    private long mainMicUserId;
    private AccountApi accountApi;
    /**
     * Set on each setVideoData call. When true, updateLinkMic shows close buttons on playing link
     * slots.
     */
    private boolean isManager;
    /**
     * Null until the first setVideoData call; onClick ignores every tap until then.
     */
    private List<UserBean> videoList;
    private MicQueueDialog micQueueDialog;

    public interface VideoOnClickListener{
        void onVideoClick(UserBean userBean);
        void onVideoNameClick(UserBean userBean);
    }

    public PlayerItem mainPlayerItem;
    //麦位1
    public LinkMicPlayer linkMicPlayer1;
    //麦位2
    public LinkMicPlayer linkMicPlayer2;

    private Context mContext;

    public ILiveViewLayout(Context context) {
        super(context);
        mContext = context;
    }

    public ILiveViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ILiveViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ILiveViewLayout( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Slots are created only on inflation from XML, so a layout built with a constructor in code
     * has no slots until initVideos is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initVideos();
    }

    @Override
    public void onClick(View v) {
        if (videoList == null) {
            return;
        }
        // video1 and tv_video1_name map to slot 1, and the video2 ids map to slot 2. Each passes
        // the user that slot currently holds.
        switch (v.getId()) {
            case R.id.video1:
                mListener.onVideoClick(linkMicPlayer1.userBean);
                break;
            case R.id.video2:
                mListener.onVideoClick(linkMicPlayer2.userBean);
                break;
            case R.id.tv_video1_name:
                mListener.onVideoNameClick(linkMicPlayer1.userBean);
                break;
            case R.id.tv_video2_name:
                mListener.onVideoNameClick(linkMicPlayer2.userBean);
                break;

            default:
                break;
        }
    }

    /**
     * Must run before setVideoData, which calls accountApi without a null check and relies on
     * mLoginUserId.
     */
    public void setDatas() {
        accountApi = new AccountApiImp();
        mLoginUserId = accountApi.getUserId();
    }

    public void initVideos() {
        // Each slot is given this layout and, for link slots, its number. Clicks on the link
        // videos and names all route to this view's onClick.
        mainPlayerItem = new PlayerItem(mContext, this);
        linkMicPlayer1 = new LinkMicPlayer(mContext, this, 1);
        linkMicPlayer2 = new LinkMicPlayer(mContext, this, 2);

        linkMicPlayer1.video.setOnClickListener(this);
        linkMicPlayer1.tvVideoName.setOnClickListener(this);
        linkMicPlayer2.video.setOnClickListener(this);
        linkMicPlayer2.tvVideoName.setOnClickListener(this);
    }

    /**
     * Expects a non-empty list, since index 0 is read unconditionally. Entries past index 2 are
     * ignored. For example, ids [5, 0, 9] leave the main slot showing user 5, empty slot 1, and
     * show user 9 in slot 2. Whether the caller is on the mic is decided by users.contains, which
     * depends on UserBean equality.
     */
    public synchronized void setVideoData(List<UserBean> users, boolean manager) {
        isManager = manager;
        // When the logged-in user is on any mic, all three players get a 0.1 cache time. Otherwise
        // the local preview is stopped and every player switches to automatic cache adjustment.
        if (users.contains(accountApi.getAccount().getUser())) {//如果麦上有自己
            Log.d(TAG, "setVideoData: 主播 setCacheTime 0.1");
            //主播时使用极速模式
            mainPlayerItem.setCacheTime(0.1f);
            linkMicPlayer1.setCacheTime(0.1f);
            linkMicPlayer2.setCacheTime(0.1f);
        } else {
            Log.d(TAG, "setVideoData: 观众 setCacheTime 2");
            LiveRoom.getInstance(mContext).stopLocalPreview();
            mainPlayerItem.setAutoAdjustCacheTime();
            linkMicPlayer1.setAutoAdjustCacheTime();
            linkMicPlayer2.setAutoAdjustCacheTime();
        }
        this.videoList = users;
        // Set before the loop so updateLinkMic and the play callbacks compare against the current
        // main user, not the previous one.
        mainMicUserId = users.get(0).getId();
        for (int i = 0; i < users.size(); i++) {
            switch (i) {
                case 0:
                    updateMainMic(users.get(0));
                    break;
                case 1:
                    updateLinkMic(linkMicPlayer1, users.get(1));
                    break;
                case 2:
                    updateLinkMic(linkMicPlayer2, users.get(2));
                    break;
            }
        }
    }

    /**
     * Close buttons are hidden first; updateLinkMic shows them again afterwards for managers. A
     * user id equal to the one already shown leaves the stream untouched, so repeated calls with
     * the same list do not restart playback.
     */
    private void updateMainMic(UserBean userBean) {
        Log.d(TAG, "updateMainMic: ");
        HideCloseButton();
        if (userBean.getId() == 0) {
            //主麦上的人退出 关闭流
            closeMainMic(userBean);
        } else if (userBean.getId() != mainPlayerItem.userBean.getId()) {
            if (mainPlayerItem.player.isPlaying()) mainPlayerItem.stopPlay();
            if (userBean.getId() == mLoginUserId) {
                //如果上主麦的是本人，那么调用推流的方法
                mainMicPush(userBean);
            } else {
                //载入播放流
                loadMainVideo(userBean);
            }
        }
    }

    private void updateLinkMic(LinkMicPlayer linkMicPlayer, UserBean userBean) {
        Log.d(TAG, "updateLinkMic: ");
        // If the logged-in user held this slot, their pusher is quit on the main item before the
        // slot's player is stopped.
        if (userBean.getId() == 0) {//userBean.getId() == 0 代表没人 需要关闭观看
            if (linkMicPlayer.userBean.getId() == accountApi.getUserId()) {//如果麦上的人是自己 不在观看了 退出推流
                LiveRoom.getInstance(mContext).quitPusher(mainPlayerItem);
            }
            linkMicPlayer.stopPlay();
        } else if (userBean.getId() != linkMicPlayer.userBean.getId()) {
            // A slot switching from the logged-in user to someone else also quits the pusher
            // before the new remote stream starts.
            if (linkMicPlayer.player.isPlaying()) linkMicPlayer.stopPlay();
            if (userBean.getId() == mLoginUserId) {
                linkMicPush(linkMicPlayer, userBean);
            } else {
                if (linkMicPlayer.userBean.getId() == accountApi.getUserId()) LiveRoom.getInstance(mContext).quitPusher(mainPlayerItem);
                linkMicPlayer.startPlay(userBean, mainMicUserId);
            }
        }
        // Only slots whose player reports playing get the button. The play-begin callbacks call
        // showCloseButton again when the logged-in user holds the main mic.
        if (isManager) showCloseButton();
    }

    /**
     * 主麦有人
     *
     * @param userBean
     */
    private void mainMicPush(UserBean userBean) {
        // Once the local push succeeds, the queue dialog is dismissed if one is set and visible.
        mainPlayerItem.pushVideo(userBean, new PlayerItem.MainVideoListener() {
            @Override
            public void onVideoPushSuccess() {
                if (micQueueDialog != null && micQueueDialog.isVisible()) micQueueDialog.dismiss();
            }

            @Override
            public void onVideoPlayBegin() {

            }
        });
    }

    /**
     * 副麦有人
     *
     * @param linkMicPlayer
     * @param userBean
     */
    private void linkMicPush(LinkMicPlayer linkMicPlayer, UserBean userBean) {

        // When the link stream begins, the main slot switches to its audio view for its current
        // user and stops its loading indicator. A play error stops the main slot.
        linkMicPlayer.joinMic(mainPlayerItem, userBean, new LiveRoom.RemoteViewPlayCallback() {
            @Override
            public void onPlayBegin() {
                mainPlayerItem.setAudioView(mainPlayerItem.userBean);
                mainPlayerItem.stopLoading();
                if (mainMicUserId == mLoginUserId) showCloseButton();
            }

            @Override
            public void onPlayError() {
                mainPlayerItem.stopPlay();
            }
        });
    }

    /**
     * 主麦有人载入视频流并且播放
     *
     * @param userBean
     */
    private void loadMainVideo(UserBean userBean) {
        mainPlayerItem.startPlay(userBean, new PlayerItem.MainVideoListener() {
            @Override
            public void onVideoPlayBegin() {
                if (mainMicUserId == mLoginUserId) showCloseButton();
            }

            @Override
            public void onVideoPushSuccess() {

            }
        });
    }

    /**
     * 主麦下麦
     *
     * @param userBean
     */
    private void closeMainMic(UserBean userBean) {
        // The main slot is stopped and then shown as an audio view for the bean whose id is 0.
        mainPlayerItem.stopPlay();
        mainPlayerItem.setAudioView(userBean);
    }

    /**
     * 主播开启关闭麦位按钮的权限
     */
    private void showCloseButton() {
        if (linkMicPlayer1.player.isPlaying()) {
            linkMicPlayer1.ivCloseVideo.setVisibility(View.VISIBLE);
        }
        if (linkMicPlayer2.player.isPlaying()) {
            linkMicPlayer2.ivCloseVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏关闭麦位按钮
     */
    private void HideCloseButton() {
        linkMicPlayer1.ivCloseVideo.setVisibility(View.GONE);
        linkMicPlayer2.ivCloseVideo.setVisibility(View.GONE);
    }

    /**
     * 设置连麦排队界面
     * @param micQueueDialog
     */
    public void setMicQueueDialog(MicQueueDialog micQueueDialog) {
        this.micQueueDialog = micQueueDialog;
    }

    /**
     * 释放资源
     */
    public void clearVideo() {
        // Each slot is null-checked because clearVideo can be called before initVideos has created
        // the slots.
        if(mainPlayerItem != null) {
            mainPlayerItem.stopPlay();
        }

        if(linkMicPlayer1 != null) {
            linkMicPlayer1.stopPlay();
        }

        if(linkMicPlayer2 != null) {
            linkMicPlayer2.stopPlay();
        }
    }

    public void setVideoOnClickListener(VideoOnClickListener listener) {
        mListener = listener;
    }
}
