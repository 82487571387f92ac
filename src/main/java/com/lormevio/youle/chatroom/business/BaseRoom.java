/*
 * Base for a chat room that joins group instant messaging to Tencent live streaming: it sends text
 * and custom group messages, captures and pushes the local camera and microphone through a beauty
 * filter, and plays other members' RTMP streams. The constructor creates an IMMessageMgr, stores
 * it in the static shared field and registers this room as its listener; login initializes that
 * manager and logout tears it down only when this room created it. The pusher lifecycle runs
 * startLocalPreview, which builds the pusher and its config, then startPushStream, then
 * stopLocalPreview. Player events and push start results reach callers on the main thread through
 * runOnUiThread.
 */
package com.lormevio.youle.chatroom.business;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lormevio.common.utils.LogUtil;
import com.lormevio.common.utils.SPUtil;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.LinkMicPlayer;
import com.lormevio.youle.chatroom.bean.PlayerItem;
import com.lormevio.youle.chatroom.im.IMMessageMgr;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Method;

public abstract class BaseRoom implements IMMessageMgr.IMMessageListener {
    /**
     * Uses IMMessageMgr's simple name, so this class logs under the same tag as the message
     * manager.
     */
    public static final String TAG = IMMessageMgr.class.getSimpleName();
    /**
     * Application context, so the room does not hold an Activity; logout sets it to null, so
     * pushers must be created before logout.
     */
    protected Context mContext;
    /**
     * Bound to the main looper and used only by runOnUiThread; once logout clears it, any later
     * posted work is dropped.
     */
    protected Handler mHandler;
    /**
     * Static and shared by every room. Each constructor replaces it and points its listener at the
     * newest instance, and only the instance that made it clears it at logout.
     */
    public static IMMessageMgr mIMMessageMgr;
    /**
     * The manager this instance created; logout compares it with the static field to decide
     * whether this room may tear the shared one down.
     */
    private IMMessageMgr mOwnIMMessageMgr;

    protected TXLivePusher mTXLivePusher; //推流
    protected TXLivePushListenerImpl mTXLivePushListener;//推流回调
    /**
     * Neither stopLocalPreview nor unInitLivePusher clears this, so one config lives for the whole
     * room instance.
     */
    TXLivePushConfig mLivePushConfig;//推流配置

    /**
     * Read only when initMainLivePushConfig or initSubLivePushConfig builds a new config; setting
     * it afterwards changes nothing by itself.
     */
    public boolean isPureAudioPush;//是否推流-语音播放
    public MusicBean musicBean;
    /**
     * True means the beauty manager needs onSurfaceCreated before the next frame is drawn; the UI
     * thread sets it and the GL texture callback reads and clears it.
     */
    private boolean mFirstCreate = true;//美颜特效

    /**
     * Each new room overwrites the static manager, so any older room still alive no longer owns it
     * and its logout leaves it alone.
     */
    public BaseRoom(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
        mIMMessageMgr = mOwnIMMessageMgr = new IMMessageMgr(mContext);
        mIMMessageMgr.setIMMessageListener(this);
    }

    public boolean isIMLoginAndConnectSuccess() {
        // Asks whichever manager the static field holds now, which may belong to a room built
        // later.
        return mIMMessageMgr.isIMLoginAndConnectSuccess();
    }

    /**
     * Target of joinGroup, which passes the manager's success and error straight through.
     */
    protected interface JoinGroupCallback {
        void onSuccess();

        void onError(int code, String info);
    }

    //发送房间文字消息
    public void sendRoomTextMsg(String msg, IMMessageMgr.Callback callback) {
        mIMMessageMgr.sendGroupTextMessage(msg, callback);
    }

    //发送房间自定义消息
    public void sendRoomCustomMsg(String command, CustomMessageEntity customMessage, IMMessageMgr.Callback callback) {
        // A null entity is replaced by a minimal one carrying only the command; a supplied entity
        // is sent unchanged and the command argument is ignored.
        if (customMessage == null) {
            customMessage = new CustomMessageEntity();
            customMessage.setCommand(command);
        }
        mIMMessageMgr.sendGroupCustomMessage(customMessage, callback);
    }

    public void sendRoomCustomMsg(CustomMessageEntity customMessage, IMMessageMgr.Callback callback) {
        mIMMessageMgr.sendGroupCustomMessage(customMessage, callback);
    }

    /**
     * 开始本地预览
     */
    public synchronized void startLocalPreview(TXCloudVideoView localVideoView, Boolean isMainLive) {
        // Creates the pusher if there is none and always applies the config and fresh listeners,
        // so the null check below only guards the case where creation did not happen.
        initLivePusher(isMainLive);
        if (mTXLivePusher != null) {
            if (localVideoView != null) {
                localVideoView.setVisibility(View.VISIBLE);
            }
            float defaultValue = 10.0f;
            // Stored settings are integers with a default of 10, divided by 10 to get a volume
            // factor: a stored 5 gives 0.5 and the default gives 1.0.
            float micSet = SPUtil.getSharedIntData("sp_key_mic_set", 10);
            float voiceSet = SPUtil.getSharedIntData("sp_key_voice_set", 10);
            //镜像
            mTXLivePusher.setMirror(SPUtil.getSharedBooleanData("sp_key_mirror_set", true));
            mTXLivePusher.setMicVolume(micSet / defaultValue);//麦克风音量：mic
            mTXLivePusher.setBGMVolume(voiceSet / defaultValue);//背景音乐音量:bgm
            LogUtil.logd(TAG, "bgm音量：" + voiceSet / defaultValue + "|麦克风音量：" + micSet / defaultValue);
            // 开启摄像头预览
            mTXLivePusher.startCameraPreview(localVideoView);
        }
    }

    /**
     * 关闭本地预览
     */
    public synchronized void stopLocalPreview() {
        // Stops background music, detaches the listener and halts preview and pushing, then drops
        // the pusher and tells the beauty manager its surface is gone.
        if (mTXLivePusher != null) {
            mTXLivePusher.stopBGM();
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopCameraPreview(true);
            mTXLivePusher.stopPusher();
            mTXLivePusher = null;
            // Pairs with the onSurfaceCreated call in the texture callback, whose mFirstCreate
            // flag starts out true again for the next pusher.
            BeautyFaceManager.getInstance(mContext).onSurfaceDestroyed();
        }
        // The pusher field is already null by this point, so unInitLivePusher's own teardown does
        // not run on this path.
        unInitLivePusher();
    }

    //镜像
    public boolean setMirror(boolean setMirror) {
        // Returns false when there is no pusher, before startLocalPreview or after
        // stopLocalPreview; the value is not kept, and the next preview applies the stored
        // preference instead.
        if (mTXLivePusher != null) {
            return mTXLivePusher.setMirror(setMirror);
        }
        return false;
    }

    //麦克风音量
    public boolean setMicVolume(float volume) {
        // Same rule as setMirror: with no pusher the volume is dropped and false is returned.
        if (mTXLivePusher != null) {
            LogUtil.logd(TAG, "麦克风音量：" + volume);
            return mTXLivePusher.setMicVolume(volume);
        }
        return false;
    }

    //背景音乐音量
    public boolean setBGMVolume(float volume) {
        if (mTXLivePusher != null) {
            LogUtil.logd(TAG, "BGM音量：" + volume);
            return mTXLivePusher.setBGMVolume(volume);
        }
        return false;
    }

    //混响
    public void setReverb(int reverbType) {
        // With no pusher the reverb type is ignored without any signal to the caller.
        if (mTXLivePusher != null) {
            LogUtil.logd(TAG, "混响：" + reverbType);
            mTXLivePusher.setReverb(reverbType);
        }
    }

    /**
     * Every method here is invoked on the main thread, since the listeners below post through
     * runOnUiThread.
     */
    protected interface PlayCallback {
        void onPlayBegin();

        void onPlayError();

        void onPlayEvent(int event);
    }

    /**
     * Reuses the TXLivePlayer held by the PlayerItem and holds the room's monitor, the same lock
     * used by startLocalPreview and stopLocalPreview, while it resets, rewires and starts that
     * player.
     */
    public void addRemoteView(final int playType, final PlayerItem mPlayerItem, final UserBean userBean, final PlayCallback callback) {
        // userBean must be non-null; it is read before the lock is taken.
        LogUtil.logd(TAG, "[BaseRoom] 开始播放 UserID{" + userBean.getId() + "}, URL{" + userBean.getPlay_url_rtmp() + "}");
        synchronized (BaseRoom.this) {
            // A playing player is stopped first so startPlay always begins on an idle player.
            if (mPlayerItem.player.isPlaying()) {
                mPlayerItem.stopPlay();
            }
            final TXLivePlayer player = mPlayerItem.player;
            // The listener is replaced on every call, so a callback from an earlier call stops
            // receiving events for this player.
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(final int event, Bundle param) {
                    LogUtil.logd(TAG, "onPlayEvent:" + "event_" + event);
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        // Player events arrive on an SDK thread and are posted to the main thread
                        // before reaching the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayBegin();
                                }
                            }
                        });
                    } else if (event == 2006 || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayError();
                                }
                            }
                        });
                    } else if (event == 2002) {
                        LogUtil.logd(TAG, "已经连接服务器，开始拉流");
                    } else {
                        // All other events, including non-fatal ones, are forwarded with their raw
                        // code.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayEvent(event);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onNetStatus(Bundle param) {
                }
            });
            int result;
            // playType 1 plays the accelerated RTMP URL; any other value plays the plain RTMP URL.
            // A non-zero startPlay result is logged and reported to the callback as a play error.
            if (playType == 1) {
                result = player.startPlay(userBean.getPlay_url_rtmp_acc(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
                LogUtil.logd(TAG, "[BaseRoom] 大主播 播放类型: PLAY_TYPE_LIVE_RTMP_ACC");
            } else {
                result = player.startPlay(userBean.getPlay_url_rtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                LogUtil.logd(TAG, "[BaseRoom] 大主播 播放类型: PLAY_TYPE_LIVE_RTMP");
            }
            if (result != 0) {
                // The URL logged is the plain RTMP one even when playType 1 played the accelerated
                // URL.
                LogUtil.logd(TAG, String.format("[BaseRoom] 大主播 播放成员 {%s} 地址 {%s} 失败",
                        userBean.getId(), userBean.getPlay_url_rtmp()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPlayError();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as addRemoteView for a link-mic player, but a playing player is handled with
     * LinkMicPlayer.destroy instead of stopPlay, and events are not logged one by one.
     */
    public void startPlayLinkMic(final int playType, final LinkMicPlayer linkMicPlayer, final UserBean userBean, final PlayCallback callback) {
        LogUtil.logd(TAG, "[BaseRoom] 开始播放 UserID{" + userBean.getId() + "}, URL{" + userBean.getPlay_url_rtmp() + "}");
        synchronized (BaseRoom.this) {
            if (linkMicPlayer.player.isPlaying()) {
                linkMicPlayer.destroy();
            }
            // The player is read after destroy, so whatever player LinkMicPlayer holds at that
            // point is the one rewired and started.
            final TXLivePlayer player = linkMicPlayer.player;
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(final int event, Bundle param) {
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayBegin();
                                }
                            }
                        });
                    } else if (event == 2006 || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayError();
                                }
                            }
                        });
                    } else if (event == 2002) {
                        LogUtil.logd(TAG, "已经连接服务器，开始拉流");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onPlayEvent(event);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onNetStatus(Bundle param) {

                }
            });
            int result;
            // Same choice as addRemoteView: playType 1 uses the accelerated RTMP URL, anything
            // else the plain one.
            if (playType == 1) {
                result = player.startPlay(userBean.getPlay_url_rtmp_acc(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
                LogUtil.logd(TAG, "[BaseRoom] 副麦 播放类型: PLAY_TYPE_LIVE_RTMP_ACC");
            } else {
                result = player.startPlay(userBean.getPlay_url_rtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                LogUtil.logd(TAG, "[BaseRoom] 副麦 播放类型: PLAY_TYPE_LIVE_RTMP");
            }
            // A non-zero startPlay result is posted to the callback as onPlayError.
            if (result != 0) {
                LogUtil.logd(TAG, String.format("[BaseRoom] 副麦 播放成员 {%s} 地址 {%s} 失败",
                        userBean.getId(), userBean.getPlay_url_rtmp()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPlayError();
                        }
                    }
                });
            }
        }
    }

    // 推流相关 ==================================================================================================

    protected interface PusherStreamCallback {
        /**
         * Called by the push listener when PUSH_EVT_PUSH_BEGIN arrives, on the SDK's thread and
         * not through runOnUiThread.
         */
        void onSuccess();

        /**
         * errCode is -1 for a camera or microphone failure, the startPusher return code when
         * starting fails, or the event code itself for -1307 and -1313.
         */
        void onError(int errCode, String errMsg);
    }

    /**
     * Runs on the main thread. The permission flags start true and turn false only after this
     * listener has seen a camera or mic open failure, so only an earlier failure is caught here.
     * With no pusher, nothing happens and the callback is never called.
     */
    protected void startPushStream(final String locationUrl, final int videoQuality, final PusherStreamCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTXLivePushListener != null) {
                    if (!mTXLivePushListener.cameraEnable()) {
                        callback.onError(-1, "获取摄像头权限失败");
                        return;
                    } else if (!mTXLivePushListener.micEnable()) {
                        callback.onError(-1, "获取麦克风权限失败");
                        return;
                    }
                }
                if (mTXLivePusher != null) {
                    mTXLivePushListener.setCallback(callback);
                    // Bitrate adjustment is always on, and resolution adjustment only when
                    // videoQuality is 4.
                    mTXLivePusher.setVideoQuality(videoQuality, true, videoQuality == 4);
                    // A zero return means only that pushing started; success arrives later as
                    // PUSH_EVT_PUSH_BEGIN through the listener.
                    int ret = mTXLivePusher.startPusher(locationUrl);
                    LogUtil.logd(TAG, "[BaseRoom] 开始推流 PushUrl = " + locationUrl + "videoQuality=" + videoQuality + "ret:" + ret);
                    if (ret != 0) {
                        callback.onError(ret, "推流失败");
                    }
                }
            }
        });
    }

    /**
     * Same as the variant above but leaves the video quality as the config set it.
     */
    protected void startPushStream(final String locationUrl, final PusherStreamCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTXLivePushListener != null) {
                    if (!mTXLivePushListener.cameraEnable()) {
                        callback.onError(-1, "获取摄像头权限失败");
                        return;
                    } else if (!mTXLivePushListener.micEnable()) {
                        callback.onError(-1, "获取麦克风权限失败");
                        return;
                    }
                }
                if (mTXLivePusher != null) {
                    LogUtil.logd(TAG, "[BaseRoom] 开始推流 PushUrl = " + locationUrl);
                    mTXLivePushListener.setCallback(callback);
                    int ret = mTXLivePusher.startPusher(locationUrl);
                    if (ret != 0) {
                        callback.onError(ret, "推流失败");
                    }
                }
            }
        });
    }

    /**
     * Records camera and microphone open failures and forwards push start, device failures and two
     * network error codes to the callback set by startPushStream; other events are ignored.
     */
    private class TXLivePushListenerImpl implements ITXLivePushListener {
        private boolean mCameraEnable = true;
        private boolean mMicEnable = true;
        /**
         * Null until startPushStream sets it, so events before that are only logged.
         */
        private PusherStreamCallback mCallback = null;

        public void setCallback(PusherStreamCallback callback) {
            mCallback = callback;
        }

        public TXLivePushListenerImpl() {
        }

        public boolean cameraEnable() {
            return mCameraEnable;
        }

        public boolean micEnable() {
            return mMicEnable;
        }

        @Override
        public void onPushEvent(int event, Bundle bundle) {
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) { // 推流成功
                LogUtil.logd(TAG, "[BaseRoom] 推流成功");
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) { // 打开摄像头失败
                // The flag stays false for this listener instance; initLivePusher creates a new
                // listener, which starts with both flags true again.
                mCameraEnable = false;
                LogUtil.logd(TAG, "[BaseRoom] 推流失败：打开摄像头失败");
                if (mCallback != null) {
                    mCallback.onError(-1, "获取摄像头权限失败");
                } else {
                    LogUtil.logd(TAG, "获取摄像头权限失败");
                }
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) { // 打开麦克风失败
                mMicEnable = false;
                LogUtil.logd("[BaseRoom] 推流失败：打开麦克风失败");
                if (mCallback != null) {
                    mCallback.onError(-1, "获取麦克风权限失败");
                } else {
                    LogUtil.logd(TAG, "获取麦克风权限失败");
                }
            } else if (event == -1307 || event == -1313) {
                LogUtil.logd(TAG, "[BaseRoom] 推流失败：网络断开");
                if (mCallback != null) {
                    mCallback.onError(event, "推流失败：网络断开");
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }
    //推流相关 ==================================================================================================


    public void login(String identifier, String userSig, IMMessageMgr.Callback callback) {
        // Initializes whichever manager the static field holds now; after the owning room's logout
        // the field is null and this does nothing, so the callback never fires.
        if (mIMMessageMgr != null) {
            mIMMessageMgr.initialize(identifier, userSig, callback);
        }
    }

    public void logout() {
        // Clearing the handler makes every later runOnUiThread a no-op; runnables already posted
        // still run.
        mContext = null;
        mHandler = null;
        // Only the room that created the current shared manager removes the listener,
        // uninitializes it and clears the field.
        if (mIMMessageMgr != null && mIMMessageMgr == mOwnIMMessageMgr) {
            mIMMessageMgr.setIMMessageListener(null);
            mIMMessageMgr.unInitialize();
            mIMMessageMgr = null;
        }
    }

    /**
     * Wraps any callback object and calls its public onError or onSuccess by reflection on the
     * main thread; lookup or invocation failures are printed and swallowed, so the caller sees no
     * error.
     */
    protected class MainCallback<C, T> {
        private C callback;

        public MainCallback(C callback) {
            this.callback = callback;
        }

        public void onError(final int code, final String desc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lookup asks for a primitive int, so an onError(Integer, String)
                        // method would not be found.
                        Method method = callback.getClass().getMethod("onError", new Class[]{int.class, String.class});
                        method.invoke(callback, new Object[]{code, desc});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onSuccess(final T result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lookup uses the runtime class of result, so the parameter type must
                        // match exactly: an ArrayList result does not find onSuccess(List), and a
                        // null result throws inside the try and is only printed.
                        Method method = callback.getClass().getMethod("onSuccess", new Class[]{result.getClass()});
                        method.invoke(callback, new Object[]{result});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Finds only a public no-argument onSuccess on the wrapped object.
                        Method method = callback.getClass().getMethod("onSuccess");
                        method.invoke(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    protected void joinGroup(String groupId, final JoinGroupCallback callback) {
        // Adapts the manager's callback: any success arguments are dropped, errors pass through,
        // and nothing is posted to the main thread. The callback must be non-null.
        mIMMessageMgr.joinGroup(groupId, new IMMessageMgr.Callback() {
            @Override
            public void onSuccess(Object... args) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }
        });
    }

    protected void initLivePusher(boolean isMainLive) {
        if (mTXLivePusher == null) {
            // 如果未销毁，则不需要重新分配内存，会使直播从头开始
            mFirstCreate = true;
            // A new pusher sets mFirstCreate, so its first frame creates the beauty surface.
            mTXLivePusher = new TXLivePusher(mContext);
        }
        // The config is built once and kept after stopLocalPreview. So isMainLive takes effect on
        // the first call only, and later calls reuse whichever config was built first;
        // setEnablePureAudioPush also applies its flag to that config.
        if (mLivePushConfig == null) {
            if (isMainLive) {
                initMainLivePushConfig();
            } else {
                // initSubLivePushConfig itself assigns a new TXLivePusher, so on the first
                // non-main call the pusher created above is replaced before the config is applied.
                initSubLivePushConfig();
            }
        }

        mTXLivePusher.setConfig(mLivePushConfig);
        // A new listener on every call resets both permission flags and forgets any earlier push
        // callback.
        mTXLivePushListener = new TXLivePushListenerImpl();
        mTXLivePusher.setPushListener(mTXLivePushListener);
        // Runs on the OpenGL thread: each frame goes through the beauty manager, whose returned
        // texture id is what the pusher sends.
        mTXLivePusher.setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(int textureId, int width, int height) {
                // OpenGL 线程回调
                if (mFirstCreate) {
                    BeautyFaceManager.getInstance(mContext).onSurfaceCreated();
                    mFirstCreate = false;
                }
                return BeautyFaceManager.getInstance(mContext).onDrawFrame(textureId, width, height);
            }

            @Override
            public void onTextureDestoryed() {
                // After the texture is destroyed, the next frame calls onSurfaceCreated again
                // before drawing.
                mFirstCreate = true;
            }

            @Override
            public void onDetectFacePoints(float[] floats) {
            }
        });
    }

    /**
     * Main-host profile: auto-adjusted bitrate between 1100 and 1300, resolution index 1, 15 fps,
     * GOP 2, stereo audio with echo cancellation and noise suppression. It only builds the config,
     * which takes effect when initLivePusher calls setConfig.
     */
    public void initMainLivePushConfig() {
        Log.d(TAG, "initMainLivePushConfig: ");
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.enablePureAudioPush(isPureAudioPush);
        mLivePushConfig.enableScreenCaptureAutoRotate(false);//关闭推流画面自适应
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setVideoEncodeGop(2);//关键帧间隔
        mLivePushConfig.enableAEC(true);//开启或者关闭 AEC (Acoustic Echo Cancel) 功能
        // 启用采集大分辨率， 如果此值为true则采集分辨率不变，如果此值为false， 则采集比例不变分辨率调整为最接近270p的分辨。
        mLivePushConfig.enableHighResolutionCaptureMode(false);
        // 打开或关闭就近接入功能。
        mLivePushConfig.enableNearestIP(true);
        mLivePushConfig.enableVideoHardEncoderMainProfile(true);
        // 设置输出音频的声道数, 1-单声道; 2-双声道.
        mLivePushConfig.setAudioChannels(2);
        mLivePushConfig.setVideoEncoderXMirror(true);
        mLivePushConfig.setTouchFocus(false);
        mLivePushConfig.setVideoFPS(15);//帧率
        mLivePushConfig.setANS(true);
        mLivePushConfig.setAutoAdjustBitrate(true);
        mLivePushConfig.setMinVideoBitrate(1100);
        mLivePushConfig.setMaxVideoBitrate(1300);
        mLivePushConfig.setVideoResolution(1);//设置推流视频分辨率
    }

    /**
     * Same settings as the main profile except a 400 to 600 bitrate range and resolution index 0,
     * and it also creates a pusher.
     */
    public void initSubLivePushConfig() {
        Log.d(TAG, "initSubLivePushConfig: ");
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.enablePureAudioPush(isPureAudioPush);
        mLivePushConfig.enableScreenCaptureAutoRotate(false);//关闭推流画面自适应
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setVideoEncodeGop(2);//关键帧间隔
        mLivePushConfig.enableAEC(true);//开启或者关闭 AEC (Acoustic Echo Cancel) 功能
        mLivePushConfig.enableHighResolutionCaptureMode(false);// 关闭采集大分辨率
        mLivePushConfig.enableNearestIP(true); // 打开或关闭就近接入功能。
        mLivePushConfig.enableVideoHardEncoderMainProfile(true);
        mLivePushConfig.setAudioChannels(2);// 设置输出音频的声道数, 1-单声道; 2-双声道.
        mLivePushConfig.setVideoEncoderXMirror(true);
        mLivePushConfig.setTouchFocus(false);// 设置屏幕单击自动对焦功能
        mLivePushConfig.setVideoFPS(15);//帧率
        mLivePushConfig.setANS(true); // 设置噪声抑制功能
        mLivePushConfig.setAutoAdjustBitrate(true); // 设置自动调整码率功能
        mLivePushConfig.setMinVideoBitrate(400);
        mLivePushConfig.setMaxVideoBitrate(600);
        mLivePushConfig.setVideoResolution(0);//设置推流视频分辨率

        // Unlike the main variant, this assigns a fresh pusher to mTXLivePusher over any existing
        // one.
        mTXLivePusher = new TXLivePusher(mContext);
    }

    /**
     * Clears the listener field and detaches it from the pusher before stopping preview and
     * pushing; does nothing when no pusher exists.
     */
    protected void unInitLivePusher() {
        if (mTXLivePusher != null) {
            mTXLivePushListener = null;
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopCameraPreview(true);
            mTXLivePusher.stopPusher();
            mTXLivePusher = null;
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current call
     * returns; after logout it is dropped without notice.
     */
    protected void runOnUiThread(final Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

}
