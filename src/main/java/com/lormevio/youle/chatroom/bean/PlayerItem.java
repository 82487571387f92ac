package com.lormevio.youle.chatroom.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The main mic seat of ILiveViewLayout: its player and video view, and the holder's name and
 * avatar. userBean is the holder (id 0 when the seat is empty).
 */
public class PlayerItem {

    public interface MainVideoListener {
        void onVideoPushSuccess();

        void onVideoPlayBegin();
    }

    public TXLivePlayer player;
    public UserBean userBean = new UserBean();
    private final Context mContext;
    private final TXCloudVideoView mVideoView;
    private final ImageView mAvatarIv;
    private final TextView mNameTv;
    private final View mLoadingView;
    private final TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();

    public PlayerItem(Context context, ViewGroup parent) {
        mContext = context;
        mVideoView = parent.findViewById(R.id.video_main);
        mAvatarIv = parent.findViewById(R.id.iv_main_avatar);
        mNameTv = parent.findViewById(R.id.tv_main_name);
        mLoadingView = parent.findViewById(R.id.pb_main_loading);
        player = new TXLivePlayer(context);
        player.setPlayerView(mVideoView);
    }

    public void setCacheTime(float seconds) {
        mPlayConfig.setAutoAdjustCacheTime(false);
        mPlayConfig.setCacheTime(seconds);
        player.setConfig(mPlayConfig);
    }

    public void setAutoAdjustCacheTime() {
        mPlayConfig.setAutoAdjustCacheTime(true);
        player.setConfig(mPlayConfig);
    }

    /** Plays the holder's stream in the seat. */
    public void startPlay(UserBean user, final MainVideoListener listener) {
        userBean = user;
        setAudioView(user);
        mLoadingView.setVisibility(View.VISIBLE);
        LiveRoom.getInstance(mContext).addRemoteView(this, user, new LiveRoom.RemoteViewPlayCallback() {
            @Override
            public void onPlayBegin() {
                stopLoading();
                listener.onVideoPlayBegin();
            }

            @Override
            public void onPlayError() {
                stopLoading();
            }
        });
    }

    /**
     * The signed-in user holds the seat: previews the camera in it and publishes. The stream is
     * published at the address it is played from (a plain RTMP server).
     */
    public void pushVideo(UserBean user, final MainVideoListener listener) {
        userBean = user;
        setAudioView(user);
        LiveRoom room = LiveRoom.getInstance(mContext);
        room.mSelfRoleType = LiveRoom.LIVEROOM_ROLE_PUSHER;
        room.pushURL = user.getPlay_url_rtmp();
        room.startPushStream(mVideoView, new LiveRoom.PusherStreamCallback() {
            @Override
            public void onError(int errCode, String errorMsg) {
                ToastUitl.showShort(errorMsg);
            }

            @Override
            public void onSuccess() {
                listener.onVideoPushSuccess();
            }
        });
    }

    public void stopPlay() {
        player.stopPlay(true);
        userBean = new UserBean();
        stopLoading();
    }

    /** Shows the holder's name and avatar over the seat; an empty seat shows neither. */
    public void setAudioView(UserBean user) {
        mNameTv.setText(user.getId() == 0 ? "" : user.getNickname());
        if (user.getId() == 0) {
            mAvatarIv.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(user.getAvatarThumb()).into(mAvatarIv);
        }
    }

    public void stopLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
