/*
 * Binds one link-mic seat's views to a TXLivePlayer and hands the seat to the LiveRoom singleton,
 * either to play another user's stream or to publish the signed-in user's own. show and stopPlay
 * keep userBean and the name label in step: show records the user and reveals the video, and
 * stopPlay resets both. The player is made once in the constructor and reused across plays.
 */
package com.lormevio.youle.chatroom.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A link-mic seat (1 or 2) of ILiveViewLayout: its player, video view, name and close button.
 * userBean is the seat's user (id 0 when empty).
 */
public class LinkMicPlayer {
    public TXLivePlayer player;
    public UserBean userBean = new UserBean();
    public TXCloudVideoView video;
    public TextView tvVideoName;
    public ImageView ivCloseVideo;
    private final Context mContext;
    /**
     * Both cache setters share this one config, so each call re-applies the whole config to the
     * player.
     */
    private final TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();

    public LinkMicPlayer(Context context, ViewGroup parent, int index) {
        mContext = context;
        // index 1 picks the first seat's views; any other value, 0 or 3 included, falls to the
        // second.
        video = parent.findViewById(index == 1 ? R.id.video1 : R.id.video2);
        tvVideoName = parent.findViewById(index == 1 ? R.id.tv_video1_name : R.id.tv_video2_name);
        ivCloseVideo = parent.findViewById(index == 1 ? R.id.iv_close_video1 : R.id.iv_close_video2);
        player = new TXLivePlayer(context);
        player.setPlayerView(video);
    }

    /**
     * Auto adjustment is switched off before the fixed cache time is set.
     */
    public void setCacheTime(float seconds) {
        mPlayConfig.setAutoAdjustCacheTime(false);
        mPlayConfig.setCacheTime(seconds);
        player.setConfig(mPlayConfig);
    }

    public void setAutoAdjustCacheTime() {
        mPlayConfig.setAutoAdjustCacheTime(true);
        player.setConfig(mPlayConfig);
    }

    /** Plays the seat user's stream; mainMicUserId is the main seat's holder. */
    public void startPlay(UserBean user, long mainMicUserId) {
        show(user);
        // LiveRoom receives the whole seat together with the user and does the playing; null means
        // no play callback. mainMicUserId is not passed on.
        LiveRoom.getInstance(mContext).startPlayLinkMicVideo(this, user, null);
    }

    /** The signed-in user takes this seat: publishes while the main seat is played fast. */
    public void joinMic(PlayerItem mainPlayer, UserBean user, LiveRoom.RemoteViewPlayCallback callback) {
        show(user);
        LiveRoom room = LiveRoom.getInstance(mContext);
        // The role and the push address are set on the shared LiveRoom before joinPusher is
        // called. The address is the user's own RTMP play address.
        room.mSelfRoleType = LiveRoom.LIVEROOM_ROLE_PUSHER;
        room.pushURL = user.getPlay_url_rtmp();
        room.joinPusher(mainPlayer, video, new LiveRoom.JoinPusherCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A failed join only shows a toast; the seat keeps the user, and its video stays
                // visible.
                ToastUitl.showShort(errMsg);
            }

            @Override
            public void onSuccess() {
            }
        }, callback);
    }

    private void show(UserBean user) {
        userBean = user;
        video.setVisibility(View.VISIBLE);
        tvVideoName.setText(user.getNickname());
    }

    /** Stops the player and keeps it for the next play. */
    public void destroy() {
        // Only the player stops here; userBean and the views stay as they are.
        player.stopPlay(true);
    }

    public void stopPlay() {
        destroy();
        // A fresh UserBean rather than null marks the seat as empty, so callers can read
        // userBean's id without a null check.
        userBean = new UserBean();
        tvVideoName.setText("");
        // show never makes the close button visible again.
        ivCloseVideo.setVisibility(View.GONE);
    }
}
