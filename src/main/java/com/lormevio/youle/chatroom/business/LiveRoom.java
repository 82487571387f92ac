/*
 * Wraps the shared room base with a chat-room layer that logs a user into the IM service, joins
 * the room group, pushes and plays live streams and sends room and one-to-one command messages for
 * connecting, handing over and leaving the mic. IM events arrive through the overridden group and
 * member callbacks and are relayed to RoomListenerCallback, which re-posts each one to the main
 * thread for the listener set by setLiveRoomListener. State shared across calls includes the role
 * in mSelfRoleType, pushURL, the isMainForwardPush flag and the chosen background music. Login has
 * to succeed before enterRoom, and pushURL has to be set before startPushStream or joinPusher.
 */
package com.lormevio.youle.chatroom.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.LogUtil;
import com.lormevio.common.utils.StringUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.app.VideoShareApplication;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.IMMapKey;
import com.lormevio.youle.chatroom.bean.LinkMicPlayer;
import com.lormevio.youle.chatroom.bean.PlayerItem;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.chatroom.im.IMMessageMgr;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 聊天室
 */
public class LiveRoom extends BaseRoom {
	/**
	 * Lazily created singleton; it is set to null by logout so that the next getInstance builds a
	 * fresh room.
	 */
	private static LiveRoom instance;
	public  static final int LIVEROOM_ROLE_NONE   = 0;
	public  static final int LIVEROOM_ROLE_PUSHER = 1;
	public  static final int LIVEROOM_ROLE_PLAYER = 2;

	public  int mSelfRoleType = LIVEROOM_ROLE_NONE;    // 记录自己的角色，是主播还是连麦人
	/**
	 * Keyed by a user id; it is only declared here and is read or written elsewhere.
	 */
	public HashMap<Long, Integer> deliverMap = new HashMap<>();

	/**
	 * Set true only after startPushStreamNextMic pushes successfully, and cleared by
	 * stopLocalPreview and startLocalPreViewNextMic; startPushStream reads it to choose between
	 * restarting only the preview and doing a full push.
	 */
	public boolean isMainForwardPush;//主播是否直接推流了
	/**
	 * Target URL used by startPushStream and joinPusher; it must be assigned before either is
	 * called.
	 */
	public String pushURL;

	public LiveRoom(Context context) {
		// The application context is kept instead of the caller's, so the long-lived singleton
		// does not hold an Activity.
		super(context.getApplicationContext());
	}

	public static LiveRoom getInstance(Context context) {
		// Double-checked creation. The outer test also enters the lock when mIMMessageMgr is null,
		// but the inner test checks only instance, so an existing instance is returned as is. The
		// context argument matters only on the first creation.
		if (instance == null || mIMMessageMgr == null) {
			synchronized (LiveRoom.class ) {
				if (instance == null) {
					instance = new LiveRoom(context);
				}
			}
		}
		return instance;
	}


	/**
	 * Supplies the current user id, the cached user signature and the app login state used by the
	 * login and message methods.
	 */
	private AccountApi accountApi = new AccountApiImp();

	public interface StartPlayerCallback {
		void onSuccess();

		void onError(int code, String msg);
	}

	public interface RefuseConnectMicListener {
		void onSuccess();

		void onError();
	}

	/**
	 * 主播接受连麦
	 */
	public interface AcceptConnectMicListener {
		void onSuccess();

		void onError();
	}

	/**
	 * Starts with no listener, so events are dropped until setLiveRoomListener is called; the
	 * field is never reassigned, so the null checks on it always pass.
	 */
	private RoomListenerCallback mRoomListenerCallback = new RoomListenerCallback(null);

	public void setLiveRoomListener(ILiveRoomListener liveRoomListener) {
		mRoomListenerCallback.setRoomMemberEventListener(liveRoomListener);
	}

	@Override
	public void onGroupDestroyed(String groupId)
	{
		// Only a destroyed group that matches the currently joined group id, compared ignoring
		// case, is reported as a room closure; any other group is ignored.
		if (groupId != null && groupId.equalsIgnoreCase(mIMMessageMgr.getGroupID())) {
			mRoomListenerCallback.onRoomClosed(groupId);
		}
	}

	@Override
	public void onMemberJoin(String tips)
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onMemberJoinRoom(tips);
	}

	@Override
	public void onMemberQuit()
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onMemberQuitRoom();
	}

	@Override
	public void onReLoginIM() {
		if (accountApi == null) {
			accountApi = new AccountApiImp();
		}
		// Drops the cached signature so that requestUserSig fetches a new one from the server
		// instead of reusing a stale one.
		accountApi.clearUserSig();
		requestUserSig();
	}

	@Override
	public void onExitIMGroup() {
		if (mRoomListenerCallback != null) {
			mRoomListenerCallback.onExitRoom();
		}
	}

	@Override
	public void onForceOffline() {
		if (mRoomListenerCallback != null) {
			mRoomListenerCallback.onForceOffline();
		}
	}

	@Override
	public void onMemberUpdate(long count)
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onMemberUpdate(count);
	}

	@Override
	public void onGroupTextMessage(TextMessageBean textMessageBean)
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onRecvRoomTextMsg(textMessageBean);
	}

	@Override
	public void onGroupCustomMessage(CustomMessageEntity customMessage, TIMUserProfile sender)
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onRecvRoomCustomMsg(customMessage, sender);
	}

	@Override
	public void onC2CCustomMessage(final CustomMessageEntity customMessage) {
		// One-to-one messages use the same listener path as group custom messages, with a null
		// sender.
		mRoomListenerCallback.onRecvRoomCustomMsg(customMessage, null);
	}

	@Override
	public void onGroupSystemMessage(CustomMessageEntity customMessage)
	{
		if (mRoomListenerCallback != null)
			mRoomListenerCallback.onRecvRoomSystemMsg(customMessage);
	}

	/**
	 * Relays every event to the UI listener on the main thread. Each method tests the listener
	 * before posting and tests it again inside the runnable, because the listener may be replaced
	 * or cleared between posting and running. Events keep their arrival order because they share
	 * one main-looper queue.
	 */
	private class RoomListenerCallback implements ILiveRoomListener {
		private       ILiveRoomListener liveRoomListener;
		private final Handler           handler;

		public RoomListenerCallback(ILiveRoomListener liveRoomListener) {
			this.liveRoomListener = liveRoomListener;
			// Bound to the main looper, so listener code runs on the UI thread whatever thread the
			// IM or player callback came from.
			this.handler = new Handler(Looper.getMainLooper());
		}

		public void setRoomMemberEventListener(ILiveRoomListener liveRoomListener) {
			this.liveRoomListener = liveRoomListener;
		}

		public void onPusherJoin(final UserBean pusherInfo) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onPusherJoin(pusherInfo);
						}
					}
				});
			}
		}

		public void onPusherQuit(final UserBean pusherInfo) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onPusherQuit(pusherInfo);
						}
					}
				});
			}
		}

		public void onRecvJoinPusherRequest(final String userID, final String userName, final String userAvatar) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvJoinPusherRequest(userID, userName, userAvatar);
						}
					}
				});
			}
		}

		public void onKickOut()
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onKickOut();
						}
					}
				});
			}
		}

		public void onRecvPKRequest(final String userID, final String userName, final String userAvatar, final String streamUrl) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvPKRequest(userID, userName, userAvatar, streamUrl);
						}
					}
				});
			}
		}

		public void onRecvPKFinishRequest(final String userID) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvPKFinishRequest(userID);
						}
					}
				});
			}
		}

		public void onGetPusherList(final List<UserBean> pusherInfoList) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onGetPusherList(pusherInfoList);
						}
					}
				});
			}
		}

		public void onRoomClosed(final String roomID) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRoomClosed(roomID);
						}
					}
				});
			}
		}

		public void onRecvRoomTextMsg(final TextMessageBean textMessageBean)
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvRoomTextMsg(textMessageBean);
						}
					}
				});
			}
		}

		public void onRecvRoomCustomMsg(final CustomMessageEntity customMessage, final TIMUserProfile sender)
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvRoomCustomMsg(customMessage, sender);
						}
					}
				});
			}
		}

		public void onRecvRoomSystemMsg(final CustomMessageEntity customMessage)
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onRecvRoomSystemMsg(customMessage);
						}
					}
				});
			}
		}

		@Override
		public void onError(final int errorCode, final String errorMsg) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onError(errorCode, errorMsg);
						}
					}
				});
			}
		}

		public void onLivePlayEvent(final int event, final Bundle param) {
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onLivePlayEvent(event, param);
						}
					}
				});
			}
		}

		@Override
		public void onMemberJoinRoom(final String tips)
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onMemberJoinRoom(tips);
						}
					}
				});
			}
		}

		@Override
		public void onMemberQuitRoom()
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onMemberQuitRoom();
						}
					}
				});
			}
		}

		@Override
		public void onMemberUpdate(final long memberCount)
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onMemberUpdate(memberCount);
						}
					}
				});
			}
		}

		@Override
		public void onExitRoom()
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onExitRoom();
						}
					}
				});
			}
		}

		@Override
		public void onForceOffline()
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onForceOffline();
						}
					}
				});
			}
		}

		/**
		 * Fired after a push starts while background music is selected, so the UI can start
		 * playback through playBGM.
		 */
		@Override
		public void onPlayBGM()
		{
			if (liveRoomListener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (liveRoomListener != null) {
							liveRoomListener.onPlayBGM();
						}
					}
				});
			}
		}
	}

	/**
	 * 登录到腾讯云后台
	 * <p>
	 * 登录成功后，会调用{@link LoginCallback#onSuccess(String)}
	 *
	 * @param userID   用户名
	 * @param userSign 签名信息
	 * @param cb       登录成功或者失败之后的回调
	 */
	public void login(final String userID, final String userSign, final LoginCallback cb) {
		// The result is relayed through MainCallback; on success the userID passed in is reported,
		// and the args from the IM callback are ignored.
		final MainCallback<LoginCallback, String> mainCallback = new MainCallback<LoginCallback, String>(cb);
		super.login(userID, userSign, new IMMessageMgr.Callback() {
			@Override
			public void onError(final int code, final String errInfo) {
				mainCallback.onError(code, errInfo);
			}

			@Override
			public void onSuccess(final Object... args) {
				mainCallback.onSuccess(userID);
			}
		});
	}

	/**
	 * 退出登录
	 */
	@Override
	public void logout(){
		// Clearing the singleton makes the next getInstance build a fresh LiveRoom, so callers
		// holding the old reference keep an instance that has logged out. An old instance's
		// logout leaves the newer singleton in place.
		if (instance == this) {
			instance = null;
		}
		super.logout();
	}

	/**
	 * Start and stop are synchronized on this object, so a preview start and stop from different
	 * threads cannot interleave.
	 */
	public synchronized void startLocalPreview(final TXCloudVideoView videoView, final boolean isMainLive) {
		super.startLocalPreview(videoView, isMainLive);
	}

	/**
	 * 关闭本地预览
	 */
	public synchronized void stopLocalPreview() {
		super.stopLocalPreview();
		// Any preview stop sends the next startPushStream down its full push path.
		isMainForwardPush = false;
	}

	//发送下麦消息
	public void mainMicDown(final DownMicListener downMicListener) {
		// Sends a MicOffLine group command through the current singleton. The listener may be
		// null, as clearRoomInfo passes, and when present it is called on the UI thread because
		// sendRoomCustomMsg posts its results there.
		getInstance(mContext).sendRoomCustomMsg("MicOffLine", new SendMessageCallback() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				if (downMicListener != null) {
					downMicListener.onError(errorMsg);
				}
			}

			@Override
			public void onSuccess() {
				if (downMicListener != null) {
					downMicListener.onSuccess();
				}
			}
		});
	}

	/**
	 * 开始推流，推流成功之后会就回调{@link PusherStreamCallback#onSuccess()}
	 */
	public void startPushStream(TXCloudVideoView videoView, final PusherStreamCallback cb) {
		// When the forward push is already running, only the preview is restarted and cb is never
		// called on this branch.
		if(isMainForwardPush)
		{//主播已经直接推流，只重新开启本地预览
			startLocalPreViewNextMic(videoView);
		}
		else {
			// Stops any earlier preview before starting a new one, so one page cannot open two
			// previews.
			stopLocalPreview();//防止一个页面重复开启预览
			startLocalPreview(videoView, true);
			// Pushes to pushURL with stream type 4, the same type joinPusher uses.
			startPushStream(pushURL, 4, new BaseRoom.PusherStreamCallback() {
				@Override
				public void onError(int errCode, String errMsg) {
					cb.onError(errCode, errMsg);
				}

				@Override
				public void onSuccess() {
					if (mTXLivePusher != null) {
						// Reads the pusher's current config and applies it again once the push is
						// up, the same step startLocalPreViewNextMic takes.
						TXLivePushConfig config = mTXLivePusher.getConfig();
						mTXLivePusher.setConfig(config);
						// Music chosen with setBGM before the push is started through the
						// listener's onPlayBGM; stopBGM clears musicBean, which prevents this.
						if (musicBean != null){
							if (mRoomListenerCallback != null){
								mRoomListenerCallback.onPlayBGM();
							}
						}
					}
					cb.onSuccess();
				}
			});
		}
	}

	public void startPushStreamNextMic(TXCloudVideoView videoView,final String streamUrl,int nextType,final PusherStreamCallback cb)
	{
		// Acts only when a pusher exists and is not already pushing; otherwise nothing is started
		// and cb is never called.
		if (mTXLivePusher != null && !mTXLivePusher.isPushing()) {
			startLocalPreview(videoView,true);
			startPushStream(streamUrl, nextType, new BaseRoom.PusherStreamCallback() {
				@Override
				public void onError(int errCode, String errMsg) {
					cb.onError(errCode,errMsg);
				}
				@Override
				public void onSuccess() {
					cb.onSuccess();
					// The flag is set after cb.onSuccess returns, so code inside the callback
					// still sees false.
					isMainForwardPush = true;
				}
			});
		}
	}

	/**
	 * 下麦完成之后，重新开始本地预览
	 */
	public void startLocalPreViewNextMic(TXCloudVideoView videoView){
		// Unlike the full path in startPushStream, the old preview is not stopped first.
		startLocalPreview(videoView,true);
		if (mTXLivePusher != null) {
			TXLivePushConfig config = mTXLivePusher.getConfig();
			mTXLivePusher.setConfig(config);
			if (musicBean != null){
				if (mRoomListenerCallback != null){
					mRoomListenerCallback.onPlayBGM();
				}
			}
		}
		// Cleared so that the next startPushStream performs a complete push instead of only
		// restarting the preview.
		isMainForwardPush = false;
	}

	/**
	 * 进入直播间后的回调,相当于本机加入腾讯云房间
	 *
	 * @param roomID 房间的id
	 * @param cb     房间信息相关回调
	 */
	public void enterRoom(String roomID, final EnterRoomCallback cb) {
		// Joins the IM group for the room; cb is called without a null check, so it must not be
		// null.
		super.joinGroup(roomID, new JoinGroupCallback() {
			@Override
			public void onError(final int code, final String errInfo) {
				cb.onError(code, errInfo);
			}

			@Override
			public void onSuccess() {
				cb.onSuccess();
			}
		});
	}

	public interface PusherStreamCallback {
		void onError(int errCode, String errorMsg);

		void onSuccess();
	}

	public interface RemoteViewPlayCallback {
		void onPlayBegin();

		void onPlayError();
	}

	public interface EnterRoomCallback {
		void onError(int code, String msg);

		void onSuccess();
	}

	public interface LoginCallback {
		void onSuccess(String userId);

		void onError(int code, String msg);
	}

	public interface SendMessageCallback {
		void onError(int code, String msg);

		void onSuccess();
	}

	public interface RequestJoinPusherCallback {
		void onSendSuccess();

		void onError(int code, String msg);
	}


	/**
	 * 添加远程的播放器，通常是主播推流成功或者发出进房通知之后会回调这个函数，目的是创建一个播放器来接收数据
	 *
	 * @param player 主播播放器的基本数据描述
	 * @param cb     播放成功或者失败之后回调
	 */
	public void addRemoteView(PlayerItem player, UserBean userBean, final RemoteViewPlayCallback cb) {
		// Passes the current role to the base player setup. Play events are ignored, and cb may be
		// null.
		super.addRemoteView(mSelfRoleType, player, userBean, new PlayCallback() {
			@Override
			public void onPlayBegin() {
				if (cb != null) {
					cb.onPlayBegin();
				}
			}

			@Override
			public void onPlayError() {
				if (cb != null) {
					cb.onPlayError();
				}
			}

			@Override
			public void onPlayEvent(final int eventCode) {

			}
		});
	}


	public void startPlayLinkMicVideo(LinkMicPlayer player, UserBean mUserBean, final RemoteViewPlayCallback cb) {
		// Same relay as addRemoteView, but for a connected-mic player.
		super.startPlayLinkMic(mSelfRoleType, player, mUserBean, new PlayCallback() {
			@Override
			public void onPlayBegin() {
				if (cb != null) {
					cb.onPlayBegin();
				}
			}

			@Override
			public void onPlayError() {
				if (cb != null) {
					cb.onPlayError();
				}
			}

			@Override
			public void onPlayEvent(final int eventCode) {

			}
		});
	}

	public void playBGM(boolean isBtnOrth){
		// Does nothing unless both a pusher and selected music exist.
		if (mTXLivePusher != null && musicBean != null){
			// True restarts the track from its local file and marks it playing. False toggles the
			// state: with the playing flag true it pauses and sets it false, and with the flag
			// false it resumes and sets it true.
			if (isBtnOrth){//其他操作
				musicBean.setPlaying(true);
				mTXLivePusher.playBGM(musicBean.getLocalPath());
			}else {//播放暂停
				if (musicBean.isPlaying()){
					musicBean.setPlaying(false);
					mTXLivePusher.pauseBGM();
				}else {
					musicBean.setPlaying(true);
					mTXLivePusher.resumeBGM();
				}
			}
		}
	}

	public void setBGM(MusicBean musicBean){
		// Only stores the track; playback starts through playBGM or through onPlayBGM after a push
		// succeeds.
		this.musicBean = musicBean;
	}

	public void stopBGM(){
		// Cleared before stopping, so later push successes no longer trigger onPlayBGM.
		musicBean = null;
		if (mTXLivePusher != null){
			mTXLivePusher.stopBGM();
		}
	}

	/**
	 * 发送群文本消息
	 *
	 * @param text 具体消息内容
	 * @param cb   消息是否发送成功的回调
	 */
	public void sendRoomTextMsg(final String text, final SendMessageCallback cb) {
		// Both outcomes are posted to the UI thread, and cb may be null.
		super.sendRoomTextMsg(text, new IMMessageMgr.Callback() {
			@Override
			public void onError(final int code, final String errInfo) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cb != null)
							cb.onError(code, errInfo);
					}
				});
			}

			@Override
			public void onSuccess(final Object... args) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cb != null)
							cb.onSuccess();
					}
				});
			}
		});
	}


	public void sendRoomCustomMsg(final String cmd, final SendMessageCallback cb) {
		// Sends the command with no payload entity.
		sendRoomCustomMsg(cmd, null, cb);
	}

	/**
	 * 发送自定义群消息
	 *
	 * @param cmd  操作信令
	 * @param cb   消息是否发送成功的回调
	 */
	public void sendRoomCustomMsg(final String cmd, final CustomMessageEntity entity, final SendMessageCallback cb) {
		super.sendRoomCustomMsg(cmd, entity, new IMMessageMgr.Callback() {
			@Override
			public void onError(final int code, final String errInfo) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cb != null)
							cb.onError(code, errInfo);
					}
				});
			}

			@Override
			public void onSuccess(final Object... args) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cb != null)
							cb.onSuccess();
					}
				});
			}
		});
	}

	/**
	 * 发送连麦请求
	 *
	 * @param hostId 主播的id，这个id必须是存在的信息，否则收不到相关回调
	 * @param cb     发送是否成功的回调
	 */
	public void requestJoinPusher(String hostId, CustomMessageEntity entity, final RequestJoinPusherCallback cb) {
		try {
			// Sends a one-to-one request to hostId. Failure shows a toast and calls cb on the UI
			// thread, but success shows its toast and calls cb directly on the IM callback's
			// thread. An exception while sending is printed and swallowed, and cb then gets no
			// call. cb must not be null.
			mIMMessageMgr.sendC2CCustomMessage(hostId, entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(final int code, final String errInfo) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUitl.showCenterShort("申请失败");
							cb.onError(code, errInfo);
						}
					});
				}

				@Override
				public void onSuccess(Object... args) {
					ToastUitl.showCenterShort("申请成功");
					cb.onSendSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送递麦请求
	 *
	 * @param cb     发送是否成功的回调
	 */
	public void sendC2CDeliverMessage(long userId, final RequestJoinPusherCallback cb) {
		try {
			CustomMessageEntity entity = new CustomMessageEntity();
			// The ApplyDeliverMic command carries both the sender's and the recipient's ids, and
			// the recipient's id also serves as the address of the message.
			entity.setCommand("ApplyDeliverMic");
			entity.setFromUserId(accountApi.getUserId());
			entity.setToUserId(userId);
			mIMMessageMgr.sendC2CCustomMessage(String.valueOf(userId), entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(final int code, final String errInfo) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUitl.showCenterShort("申请递麦失败");
							cb.onError(code, errInfo);
						}
					});
				}

				@Override
				public void onSuccess(Object... args) {
					ToastUitl.showCenterShort("申请递麦成功");
					cb.onSendSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 发送同意递麦消息
	 */
	public void sendC2CAcceptDeliverMic(String toUserId,final AcceptConnectMicListener acceptConnectMicListener) {
		try {
			CustomMessageEntity entity = new CustomMessageEntity();
			entity.setCommand("AgreeDeliverMic");
			entity.setFromUserId(accountApi.getUserId());
			// A non-numeric toUserId throws NumberFormatException before anything is sent; the
			// catch swallows it, and the listener is not called.
			entity.setToUserId(Long.valueOf(toUserId));
			mIMMessageMgr.sendC2CCustomMessage(toUserId, entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(int code, final String errInfo) {
					// The listener is called on the IM callback's thread with no posting to the UI
					// thread, and it must not be null.
					acceptConnectMicListener.onError();
				}

				@Override
				public void onSuccess(Object... args) {
					acceptConnectMicListener.onSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主播接受观众端上麦请求
	 *
	 * @param userId 对应{@link ILiveRoomListener#onRecvJoinPusherRequest(String, String, String)} 中的第一个参数
	 * @param acceptConnectMicListener 请求是否成功的回调
	 */
	public void acceptJoinPusher(String userId, String ipUrl,final AcceptConnectMicListener acceptConnectMicListener) {
		try {
			CustomMessageEntity entity = new CustomMessageEntity();
			// The AgreeConnectMic command carries ipUrl in its liveType field; no sender or
			// recipient ids are set, unlike the deliver-mic messages.
			entity.setCommand("AgreeConnectMic");
			entity.setLiveType(ipUrl);
			mIMMessageMgr.sendC2CCustomMessage(userId, entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(int errorCode, String errorMsg) {
					acceptConnectMicListener.onError();
				}

				@Override
				public void onSuccess(Object... args) {
					acceptConnectMicListener.onSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拒绝上麦请求
	 */
	public void rejectJoinPusher(String hostId, final RefuseConnectMicListener listener) {
		try {
			CustomMessageEntity entity = new CustomMessageEntity();
			// RefuseConnectMic carries only the command; the receiver has only the message itself
			// to go on.
			entity.setCommand("RefuseConnectMic");
			mIMMessageMgr.sendC2CCustomMessage(hostId, entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(int errorCode, String errorMsg) {
					listener.onError();
				}

				@Override
				public void onSuccess(Object... args) {
					listener.onSuccess();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 踢人时需要
	 */
	public void kickoutSubPusher(String userId) {
		try {
			CustomMessageEntity entity = new CustomMessageEntity();
			// A non-numeric userId throws before sending and is swallowed by the catch. Send
			// results are ignored.
			entity.setUser_id(Long.valueOf(userId));
			entity.setCommand("GroupKickTeamUser");
			mIMMessageMgr.sendGroupCustomMessage(entity, new IMMessageMgr.Callback() {
				@Override
				public void onError(int errorCode, String errorMsg) {

				}
				@Override
				public void onSuccess(Object... args) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface JoinPusherCallback {
		void onError(int errCode, String errMsg);

		void onSuccess();
	}


	/**
	 * 主播收到连麦请求后调用这个函数，这样自己的视频就能被其他人看到
	 */
	public void joinPusher(final PlayerItem newPlayer, TXCloudVideoView videoView, final JoinPusherCallback cb, RemoteViewPlayCallback callback) {
		// The preview is restarted with isMainLive false, unlike the other preview paths in this
		// class, which pass true.
		stopLocalPreview();
		startLocalPreview(videoView, false);
		final MainCallback<JoinPusherCallback, Object> mainCallback = new MainCallback<JoinPusherCallback, Object>(cb);
		// Switching to the accelerated stream requires an existing player and a non-empty
		// accelerated RTMP URL. Otherwise an error is reported, but the push below still runs, so
		// cb can receive this error and later a push result.
		if (newPlayer.player != null && newPlayer.userBean.getPlay_url_rtmp_acc() != null && newPlayer.userBean.getPlay_url_rtmp_acc().length() > 0) {
			// The current playback is stopped before addRemoteView restarts it for this user.
			newPlayer.player.stopPlay(false);
			//预先拉流
			addRemoteView(newPlayer, newPlayer.userBean, callback);
		} else {
			mainCallback.onError(-1, "获取大主播的加速拉流地址失败");
		}
		startPushStream(pushURL, 4, new BaseRoom.PusherStreamCallback() {
			@Override
			public void onError(int errCode, String errMsg) {
				cb.onError(errCode, errMsg);
			}

			@Override
			public void onSuccess() {
				cb.onSuccess();
			}
		});
	}

	/**
	 * 被踢下麦时需要
	 */
	public void quitPusher(final PlayerItem playerItem) {
		// Runs on the UI thread. Nothing happens when the user bean is null or has no standard
		// RTMP URL.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (playerItem.userBean!=null && !TextUtils.isEmpty(playerItem.userBean.getPlay_url_rtmp())) {
					//对方下麦时切换拉流
					LogUtil.logd(TAG, "主播切为RTMP");
					playerItem.player.stopPlay(false);
					// Playback is restarted with the user's standard URL data. Loading stops
					// whether or not the play succeeds, and the audio view is only set on success.
					addRemoteView(playerItem, playerItem.userBean, new RemoteViewPlayCallback() {
						@Override
						public void onPlayBegin() {
							playerItem.setAudioView(playerItem.userBean);
							playerItem.stopLoading();
						}

						@Override
						public void onPlayError() {
							playerItem.stopLoading();
						}
					});
				}
			}
		});
	}

	public void setEnableAEC(boolean enable) {

	}

	/**
	 * 设置是否使用纯音频推流
	 *
	 * @param isPureAudioPush 是否使用纯音频推流
	 */
	public void setEnablePureAudioPush(boolean isPureAudioPush) {
		// The flag is stored even when no push config exists yet; an existing config is updated at
		// once.
		this.isPureAudioPush = isPureAudioPush;
		if (mLivePushConfig != null) {
			mLivePushConfig.enablePureAudioPush(isPureAudioPush);
		}
	}

	/**
	 * Order of teardown: leave the IM group without waiting for the result, stop the background
	 * music, send MicOffLine if this user was pushing, stop the preview, reset the role, then
	 * close the activity if one was given.
	 */
	public void clearRoomInfo(Activity activity){
		//退出message room
		if (mIMMessageMgr != null) {
			mIMMessageMgr.quitGroup(new IMMessageMgr.Callback() {
				@Override
				public void onError(int errorCode, String errorMsg) {

				}

				@Override
				public void onSuccess(Object... args) {

				}
			});
		}
		stopBGM();
		// Checked before the role is reset a few lines below, otherwise the MicOffLine message
		// would never be sent.
		if (mSelfRoleType == LIVEROOM_ROLE_PUSHER) {
			//主播发送下麦消息
			mainMicDown(null);
		}
		//关闭预览
		stopLocalPreview();
		mSelfRoleType = LIVEROOM_ROLE_NONE;
		if (activity!=null){
			activity.finish();
		}
	}


	public boolean isLoginIM(){
		// Checks the app account login, not the IM session, and as a side effect opens the login
		// flow when the user is logged out.
		if (!accountApi.isLogin()) {
			accountApi.loginJump(VideoShareApplication.getContext());
			return false;
		}
		return true;
	}

	public void requestUserSig(){
		requestUserSig(null);
	}

	public void requestUserSig(final LoginCallback callback){
		if(accountApi==null){
			accountApi = new AccountApiImp();
		}
		// A non-empty cached signature is used directly. Otherwise a new one is fetched from the
		// server, saved into the stored account and then used to log in. On a fetch error a toast
		// is shown, and the callback, if any, receives the error.
		if (!StringUtil.isEmpt(accountApi.getUserSig())) {
			loginIM(accountApi.getUserSig(), callback);
			LogUtil.logd(TAG, "缓存中获取usersig成功：" + accountApi.getUserSig());
		} else {
			ChatRoomApiImp chatRoomApi = new ChatRoomApiImp();
			// Results are observed on the main thread, so saving the account and starting the IM
			// login happen there.
			chatRoomApi.loginIM().observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<IMMapKey>() {
				@Override
				protected void _onNext(IMMapKey imMapKey) {
					LogUtil.logd(TAG, "重新获取usersig成功：" + imMapKey.getUser_sig());
					AccountBean account = accountApi.getAccount();
					account.setUserSig(imMapKey.getUser_sig());
					accountApi.saveAccount(account);
					loginIM(imMapKey.getUser_sig(),callback);
				}

				@Override
				protected void _onError(int errorCode, String errorMessage) {
					ToastUitl.showShort(errorMessage);
					LogUtil.logd(TAG,"重新获取usersig失败："+errorMessage);
					if (callback!=null) {
						callback.onError(errorCode, errorMessage);
					}
				}
			});
		}
	}

	private void loginIM(String usersig,final LoginCallback callback) {
		// Logs in through the singleton, using the numeric account user id as the IM user id.
		LiveRoom.getInstance(mContext).login(String.valueOf(accountApi.getUserId()), usersig, new LiveRoom.LoginCallback() {
			@Override
			public void onSuccess(String user) {
				if (callback!=null) {
					callback.onSuccess(user);
				}
			}

			@Override
			public void onError(int code, String msg) {
				// Error code 70001 is not passed to the callback. It discards the cached user
				// signature and fetches a new one from the server, and that new login reports to
				// the original callback.
				if (code==70001){
					accountApi.clearUserSig();
					requestUserSig(callback);
				}else {
					if (callback!=null) {
						callback.onError(code, msg);
					}
				}
			}
		});
	}

	@Override
	public boolean setMirror(boolean mirror) {
		return super.setMirror(mirror);
	}

	/**
	 * 音量按十分之一换算后设置
	 */
	public boolean setMicVolume(int volume) {
		// Uses float division, so 35 becomes 3.5f and 5 becomes 0.5f instead of being truncated.
		return super.setMicVolume(volume/10f);
	}

	public boolean setBGMVolume(int volume) {
		// Same scaling as setMicVolume, for example 80 becomes 8.0f.
		return super.setBGMVolume(volume/10f);
	}

	/**
	 * 混响效果
	 * @param level
	 */
	@Override
	public void setReverb(int level) {
		super.setReverb(level);
	}


	public interface DownMicListener {
		void onSuccess();

		void onError(String msg);
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onPusherChanged() {

	}
}
