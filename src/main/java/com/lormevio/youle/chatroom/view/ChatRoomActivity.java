/*
 * Shows one chat room. initData signs in to IM if needed and enters the room through LiveRoom;
 * once inside, the presenter loads the room and the mic queue. LiveRoom events arrive through
 * ILiveRoomListener: text adds chat lines, member changes update the count, and queue commands
 * reload the queue. The first entry of the queue is the main mic seat. Every exit path, such as
 * back, close, kick, room closed, forced sign-out or destroy, goes through leave, which runs only
 * once.
 */
package com.lormevio.youle.chatroom.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.chatroom.business.ILiveRoomListener;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.contract.ChatRoomContract;
import com.lormevio.youle.chatroom.model.ChatRoomModel;
import com.lormevio.youle.chatroom.presenter.ChatRoomPresenter;
import com.lormevio.youle.chatroom.presenter.MicQueuePresenter;
import com.lormevio.youle.chatroom.presenter.RoomUserInfoCardPresenter;
import com.lormevio.youle.chatroom.view.adapter.ChatMessageAdapter;
import com.lormevio.youle.chatroom.widget.ILiveViewLayout;
import com.lormevio.youle.user.bean.UserBean;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The chat room: signs in to IM when needed and enters the room through LiveRoom, shows the main
 * mic seat (ILiveViewLayout), the chat (ChatMessageAdapter) with a text box, and the mic queue
 * (MicQueueDialog); the room's commands reload the seat and the queue. Closing leaves the room.
 */
public class ChatRoomActivity extends BaseActivity<ChatRoomPresenter, ChatRoomModel>
        implements ChatRoomContract.View, ILiveRoomListener, MicQueueDialog.OnActionClickListener {

    /**
     * Key of the Serializable ChatRoomBean that opens this screen; initView reads it and expects
     * it to be there.
     */
    public static final String INTENT_KEY_ROOM_INFO = "intent_key_room_info";

    private ILiveViewLayout mLiveViewLayout;
    private EditText mMessageEt;
    private TextView mMemberCountTv;
    private ChatMessageAdapter mMessageAdapter;
    /**
     * The list the chat adapter draws; entries are only appended, through addMessage.
     */
    private final List<TextMessageBean> mMessages = new ArrayList<>();
    /**
     * Holds at most one user, the main mic holder, and is rebuilt on each queue load; the mic
     * dialog receives this same list.
     */
    private final LinkedList<UserBean> mTeamList = new LinkedList<>();
    private final AccountApi mAccountApi = new AccountApiImp();
    /**
     * Starts as the bean from the Intent and is replaced each time room info arrives, so admin
     * checks use the latest data.
     */
    private ChatRoomBean mRoom;
    private LiveRoom mLiveRoom;
    private MicQueueDialog mMicQueueDialog;
    /**
     * Set by leave; after that, queue answers are ignored and leave does nothing.
     */
    private boolean mLeft;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mRoom = (ChatRoomBean) getIntent().getSerializableExtra(INTENT_KEY_ROOM_INFO);
        mLiveViewLayout = findViewById(R.id.live_view_layout);
        mMessageEt = findViewById(R.id.et_message);
        mMemberCountTv = findViewById(R.id.tv_member_count);
        ((TextView) findViewById(R.id.tv_room_title)).setText(mRoom.getOwner() == null ? "" : mRoom.getOwner().getNickname());
        mMessageAdapter = new ChatMessageAdapter(this, mMessages);
        mMessageAdapter.setManagerList(mRoom);
        mMessageAdapter.setSupportFragmentManager(getSupportFragmentManager());
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(mMessageAdapter);
        findViewById(R.id.tv_send).setOnClickListener(v -> sendText());
        findViewById(R.id.tv_mic_queue).setOnClickListener(v -> showMicQueue());
        findViewById(R.id.tv_close_room).setOnClickListener(v -> leave());
        // The seat layout is prepared before any queue data arrives.
        mLiveViewLayout.setDatas();
        mLiveViewLayout.setVideoOnClickListener(new ILiveViewLayout.VideoOnClickListener() {
            @Override
            public void onVideoClick(UserBean userBean) {
                showUserCard(userBean);
            }

            @Override
            public void onVideoNameClick(UserBean userBean) {
                showUserCard(userBean);
            }
        });
    }

    @Override
    public void initData() {
        // The listener is set before entering, so room events are not missed while entering.
        mLiveRoom = LiveRoom.getInstance(this);
        mLiveRoom.setLiveRoomListener(this);
        // A session that is already online skips signing in.
        if (mLiveRoom.isIMLoginAndConnectSuccess()) {
            enterRoom();
            return;
        }
        mLiveRoom.requestUserSig(new LiveRoom.LoginCallback() {
            @Override
            public void onSuccess(String userId) {
                enterRoom();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
                // The screen cannot work without IM, so any sign-in failure closes it.
                finish();
            }
        });
    }

    private void enterRoom() {
        mLiveRoom.enterRoom(String.valueOf(mRoom.getRoomId()), new LiveRoom.EnterRoomCallback() {
            @Override
            public void onError(int code, String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void onSuccess() {
                // Room info and the queue load only after entering succeeds.
                mPresenter.getRoomInfo(mRoom.getRoomId());
                mPresenter.getMicList(mRoom.getRoomId());
            }
        });
    }

    @Override
    public void showRoomInfo(ChatRoomBean room) {
        mRoom = room;
        // The chat adapter gets the new room too, so its list of managers stays current.
        mMessageAdapter.setManagerList(room);
    }

    /** The first of the queue holds the main mic; everyone else waits. */
    @Override
    public void showMicList(List<UserBean> queue) {
        // Answers that arrive after leaving are dropped.
        if (mLeft) {
            return;
        }
        // With an empty queue an empty UserBean takes the seat, so the layout always receives
        // exactly one entry.
        UserBean holder = queue.isEmpty() ? new UserBean() : queue.get(0);
        mTeamList.clear();
        // Only a real user (id not 0) goes into mTeamList.
        if (holder.getId() != 0) {
            mTeamList.add(holder);
        }
        // When the holder is someone else, this client's role drops to none, so it no longer acts
        // as the pusher.
        if (!new ChatRoomApiImp().isMySelf(holder)) {
            mLiveRoom.mSelfRoleType = LiveRoom.LIVEROOM_ROLE_NONE;
        }
        mLiveViewLayout.setVideoData(Collections.singletonList(holder), new ChatRoomApiImp().selfIsOwnerOrAdmin(mRoom));
        // The dialog reloads only while it is attached to the screen.
        if (mMicQueueDialog != null && mMicQueueDialog.isAdded()) {
            mMicQueueDialog.refreshList();
        }
    }

    private void sendText() {
        final String text = mMessageEt.getText().toString().trim();
        // Whitespace-only input is not sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mLiveRoom.sendRoomTextMsg(text, new LiveRoom.SendMessageCallback() {
            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess() {
                mMessageEt.setText("");
                // IMMessageMgr does not echo group text back to the sender, so the own message is
                // added here, under the account's nickname.
                addMessage(new TextMessageBean(0, text, mAccountApi.getAccount().getUser().getNickname()));
            }
        });
    }

    private void addMessage(TextMessageBean message) {
        mMessages.add(message);
        mMessageAdapter.notifyDataSetChanged();
    }

    private void showMicQueue() {
        // A new dialog is built each time; it gets the live mTeamList and the listener that
        // handles its mic actions.
        mMicQueueDialog = MicQueueDialog.newInstance(mRoom, true);
        mMicQueueDialog.setOnActionClickListener(this);
        mMicQueueDialog.setMicTeamList(mTeamList);
        mLiveViewLayout.setMicQueueDialog(mMicQueueDialog);
        mMicQueueDialog.show(getSupportFragmentManager(), MicQueueDialog.class.getSimpleName());
    }

    private void showUserCard(UserBean userBean) {
        // A null user or one with id 0, such as an empty seat, opens no card.
        if (userBean != null && userBean.getId() != 0) {
            RoomUserInfoCardDialogFragment.newInstance(mRoom, userBean, 0.7f)
                    .show(getSupportFragmentManager(), RoomUserInfoCardDialogFragment.class.getSimpleName());
        }
    }

    /** From the user card: "@nickname " goes into the text box. */
    public void atUser(UserBean userBean) {
        mMessageEt.setText("@" + userBean.getNickname() + " ");
        // Puts the cursor after the mention so typing goes on from there.
        mMessageEt.setSelection(mMessageEt.length());
    }

    @Override
    public void onRequestDeliverMic(long targetId) {
        // The offer's result is not shown; the receiver answers through the ApplyDeliverMic
        // command.
        mLiveRoom.sendC2CDeliverMessage(targetId, new LiveRoom.RequestJoinPusherCallback() {
            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void onClickDownMic() {
        mLiveRoom.mainMicDown(new LiveRoom.DownMicListener() {
            @Override
            public void onSuccess() {
                // Only after the server confirms does the local preview stop and the role drop to
                // none.
                mLiveRoom.stopLocalPreview();
                mLiveRoom.mSelfRoleType = LiveRoom.LIVEROOM_ROLE_NONE;
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /** Another user offers the main mic: take it, and the room reloads the queue. */
    private void showDeliverOffer(final CustomMessageEntity offer) {
        // The sender's id is the name unless the sender is in mTeamList, which holds only the mic
        // holder.
        String name = String.valueOf(offer.getFromUserId());
        for (UserBean user : mTeamList) {
            if (user.getId() == offer.getFromUserId()) {
                name = user.getNickname();
            }
        }
        new UiLibDialog.Builder(this, 0, R.style.uiLib_dialog_anim_2)
                .setTitle(getString(R.string.chat_room_deliver_request, name))
                .setLeftButton(getString(R.string.chat_room_refuse))
                .setRightButton(getString(R.string.chat_room_accept), (view, isChecked, des) ->
                        mLiveRoom.sendC2CAcceptDeliverMic(String.valueOf(offer.getFromUserId()), new LiveRoom.AcceptConnectMicListener() {
                            @Override
                            public void onSuccess() {
                                // After taking the mic, every member, this one too, is told to
                                // reload the queue.
                                mLiveRoom.sendRoomCustomMsg(MicQueuePresenter.CMD_QUEUE_CHANGE, null);
                            }

                            @Override
                            public void onError() {
                                showToast("接麦失败");
                            }
                        }), true)
                .create().show();
    }

    @Override
    public void onRecvRoomCustomMsg(CustomMessageEntity message, TIMUserProfile sender) {
        // A null command becomes an empty string, because a switch on a null String throws
        // NullPointerException.
        String command = message.getCommand() == null ? "" : message.getCommand();
        switch (command) {
            case "ApplyMic":
            case "MicOffLine":
            // Applying, going offline and queue changes all mean the seat may have changed, so the
            // queue reloads.
            case MicQueuePresenter.CMD_QUEUE_CHANGE:
                mPresenter.getMicList(mRoom.getRoomId());
                break;
            case RoomUserInfoCardPresenter.CMD_KICK_USER:
                // A kick command names one user; every other member ignores it.
                if (message.getUser_id() == mAccountApi.getUserId()) {
                    ToastUitl.showShort(getString(R.string.chat_room_kicked));
                    leave();
                }
                break;
            case "ApplyDeliverMic":
                showDeliverOffer(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecvRoomTextMsg(TextMessageBean textMessageBean) {
        addMessage(textMessageBean);
    }

    @Override
    public void onMemberJoinRoom(String tips) {
        // Type 1 marks a system line with no sender.
        addMessage(new TextMessageBean(1, tips, null));
    }

    @Override
    public void onMemberQuitRoom() {
        // The member who left may have held the mic, so the queue reloads.
        mPresenter.getMicList(mRoom.getRoomId());
    }

    @Override
    public void onMemberUpdate(long memberCount) {
        // The count is cast to int for the string format.
        mMemberCountTv.setText(getString(R.string.chat_room_member_count, (int) memberCount));
    }

    @Override
    public void onRoomClosed(String roomID) {
        ToastUitl.showShort(getString(R.string.chat_room_closed));
        leave();
    }

    @Override
    public void onForceOffline() {
        leave();
    }

    @Override
    public void onPlayBGM() {
        mLiveRoom.playBGM(true);
    }

    /**
     * The events from here to onExitRoom have no use in a chat room and are ignored.
     */
    @Override
    public void onPusherJoin(UserBean pusherInfo) {
    }

    @Override
    public void onPusherQuit(UserBean pusherInfo) {
    }

    @Override
    public void onRecvJoinPusherRequest(String userID, String userName, String userAvatar) {
    }

    @Override
    public void onKickOut() {
    }

    @Override
    public void onRecvPKRequest(String userID, String userName, String userAvatar, String streamUrl) {
    }

    @Override
    public void onRecvPKFinishRequest(String userID) {
    }

    @Override
    public void onGetPusherList(List<UserBean> pusherInfoList) {
    }

    @Override
    public void onRecvRoomSystemMsg(CustomMessageEntity customMessage) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onLivePlayEvent(int event, Bundle param) {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onBackPressed() {
        // Back goes through leave instead of the default, so the room is always left properly.
        leave();
    }

    /** Leaves the room once: quits the IM group, stops pushing and playing, and closes. */
    private void leave() {
        // Kick, room closed, forced sign-out, back and destroy can each call this; only the first
        // call acts.
        if (mLeft) {
            return;
        }
        mLeft = true;
        // The listener is removed first, so no room event reaches the screen while it tears down.
        mLiveRoom.setLiveRoomListener(null);
        mLiveViewLayout.clearVideo();
        mLiveRoom.clearRoomInfo(this);
    }

    @Override
    protected void onDestroy() {
        // mLiveRoom is null when initData never ran, so there is no room to leave.
        if (mLiveRoom != null) {
            leave();
        }
        super.onDestroy();
    }
}
