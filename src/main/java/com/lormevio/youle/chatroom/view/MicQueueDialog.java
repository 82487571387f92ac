/*
 * Shows a room's mic waiting queue in a dialog and lets the current user join it by audio or
 * video, give up a queued place, or step down from the mic. The room info and beauty-face flag
 * come in through newInstance's arguments. initView reads them and asks the presenter for the
 * list. Results come back through the MicQueueContract.View callbacks, mainly showMicQueueView,
 * which refills queueList, rebinds the adapter and resets the buttons. The on-mic list comes from
 * the host through setMicTeamList, and the step-down and give-mic actions go back to the host
 * through OnActionClickListener.
 */
package com.lormevio.youle.chatroom.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.common.base.BaseDialogFragment;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.common.utils.PermissionUtils;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.lib.uilib.dialog.UiLibDialogInterface;
import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.CameraPreViewActivity;
import com.lormevio.youle.camera.api.VideoApi;
import com.lormevio.youle.camera.helper.PermissionCheckerHelper;
import com.lormevio.youle.chatroom.api.ChatRoomApi;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.contract.MicQueueContract;
import com.lormevio.youle.chatroom.model.MicQueueModel;
import com.lormevio.youle.chatroom.presenter.MicQueuePresenter;
import com.lormevio.youle.chatroom.view.adapter.MicQueueAdapter;
import com.lormevio.youle.user.bean.UserBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 麦序等待列表
 */

public class MicQueueDialog extends BaseDialogFragment<MicQueuePresenter, MicQueueModel>
        implements MicQueueContract.View, MicQueueAdapter.OnMicQueueItemClickListener {

    @BindView(R.id.tv_wait_count)
    TextView waitCountTv;
    @BindView(R.id.refresh)
    UiLibRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_direct_wait_mic)
    TextView directWaitMicTv;

    @BindView(R.id.tv_beautyface)
    TextView tvBeautyFace;

    @BindView(R.id.ll_direct_mic)
    LinearLayout llDirectMic;
    @BindView(R.id.tv_audio_direct_mic)
    TextView tvAudioDirectMic;
    @BindView(R.id.tv_video_direct_mic)
    TextView tvVideoDirectMic;
    private MicQueueAdapter adapter;
    /**
     * Latest wait list from the presenter, refilled in place by showMicQueueView. Its first entry
     * is not counted as waiting (see upDataList).
     */
    private List<UserBean> queueList = new ArrayList<>();
    private ChatRoomBean chatRoomBean;
    private ChatRoomApi chatRoomApi;
    /**
     * Lets only one of the audio/video join buttons fire. A tap sets it, and it is cleared again
     * in onStart and whenever switchMicButton redraws the buttons.
     */
    private boolean isClickDirectMic;
    private OnActionClickListener mListener;
    /**
     * Starts as true, but when arguments exist initView overwrites it with the stored value, which
     * defaults to false.
     */
    private boolean isSetBeautyFace = true;
    /**
     * On-mic list, used only to decide whether the current user is on the mic. It stays empty
     * until the host calls setMicTeamList.
     */
    private LinkedList<UserBean> mTeamList = new LinkedList<>();

    /**
     * The keys must match those read in initView exactly, including the mixed-case beauty-face
     * key.
     */
    public static MicQueueDialog newInstance(ChatRoomBean roomInfo, boolean isSetBeautyFace) {
        MicQueueDialog dialog = new MicQueueDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_room_info", roomInfo);
        bundle.putBoolean("intent_Key_beauty_face", isSetBeautyFace);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mic_queue;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatRoomBean = (ChatRoomBean) bundle.getSerializable("intent_key_room_info");
            isSetBeautyFace = bundle.getBoolean("intent_Key_beauty_face", false);
        }
        // chatRoomBean must be non-null here, so the dialog needs newInstance's arguments. The
        // adapter does not exist yet; upDataList creates it when the list arrives.
        mPresenter.getGroupMicList(chatRoomBean.getRoomId());

        chatRoomApi = new ChatRoomApiImp();
        // Pull-to-refresh and load-more are both off, so the list reloads only through refreshList
        // or the presenter.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshEnabled(false);

        // A one-column vertical grid lays the rows out like a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes the dim and the default background, then sizes the window to full width and 70%
        // of screen height. For example, a 1600 px screen gives 1600 * 7 / 10 = 1120 px; the
        // integer division rounds down.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setBackgroundDrawable(null);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight(getContext()) * 7 / 10);

        // Each time the dialog becomes visible, the join buttons accept one tap again.
        isClickDirectMic = false;
    }


    private void upDataList() {

        if (adapter == null) {
            adapter = new MicQueueAdapter(getActivity(), chatRoomBean);
            recyclerView.setAdapter(adapter);
        }

        // The wait count leaves out the first entry: a list of 4 gives 3, and lists of 0 or 1 give
        // 0.
        mPresenter.setWaitMicCount(queueList != null && queueList.size() > 1 ? queueList.size() - 1 : 0);

        mPresenter.setBtnClickStatus(queueList);

        // Set again on every update, so row actions always come back to this dialog.
        adapter.setOnMicQueueItemClickListener(this);

        adapter.bindData(queueList);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mListener = listener;
    }

    public void setMicTeamList(LinkedList<UserBean> mTeamList) {
        // Keeps the caller's list object, so later changes made by the caller are seen by
        // switchMicButton and directUpMic.
        this.mTeamList = mTeamList;
    }


    private void switchBeautyFaceButton() {
        // When the feature is off, the button turns grey and stops taking clicks. beautyFaceClick
        // also checks the flag again.
        if (isSetBeautyFace) {
            tvBeautyFace.setTextColor(mContext.getResources().getColor(R.color.selector_beautyface_tv));
            tvBeautyFace.setClickable(true);
        } else {
            tvBeautyFace.setTextColor(mContext.getResources().getColor(R.color.color999999));
            tvBeautyFace.setClickable(false);
        }
    }

    //刷新列表
    public void refreshList() {
        mPresenter.getGroupMicList(chatRoomBean.getRoomId());
    }

    private void switchMicButton() {

        // Created on demand, so the checks below work even before initView has assigned it.
        if (chatRoomApi == null) {
            chatRoomApi = new ChatRoomApiImp();
        }

        // The three states are checked in order, and being on the mic wins over being queued. On
        // the mic, the single button offers step-down. Queued in queueList, it offers cancelling
        // the queue. Otherwise it hides and the audio/video join pair shows.
        if (chatRoomApi.micTeamListContainMe(mTeamList)) {
            directWaitMicTv.setVisibility(View.VISIBLE);
            llDirectMic.setVisibility(View.GONE);
            directWaitMicTv.setText("下麦");
        } else if (chatRoomApi.isMicQueueStatues(queueList)) {
            directWaitMicTv.setVisibility(View.VISIBLE);
            llDirectMic.setVisibility(View.GONE);
            directWaitMicTv.setText("取消排麦");
        } else {
            directWaitMicTv.setVisibility(View.GONE);
            llDirectMic.setVisibility(View.VISIBLE);
        }
        isClickDirectMic = false;
    }

    @OnClick(R.id.tv_direct_wait_mic)
    public void directUpMic() {

        if (chatRoomApi == null) {
            chatRoomApi = new ChatRoomApiImp();
        }

        // Uses the same order of checks as switchMicButton, so the action matches the label shown.
        // In neither state the tap does nothing.
        if (chatRoomApi.micTeamListContainMe(mTeamList)) {
            //当前在麦上
            downMicClick();

        } else if (chatRoomApi.isMicQueueStatues(queueList)) {
            //当前在麦序排队中
            discardClick();
        }
    }

    @OnClick(R.id.tv_video_direct_mic)
    public void videoDirectMicClick() {
        // The flag is shared with audioDirectMicClick, so after either tap both buttons stay
        // locked until it is cleared.
        if (isClickDirectMic) {
            return;
        }
        isClickDirectMic = true;
        joinMic("video");
    }

    @OnClick(R.id.tv_audio_direct_mic)
    public void audioDirectMicClick() {
        if (isClickDirectMic) {
            return;
        }
        isClickDirectMic = true;
        joinMic("voice");
    }

    @OnClick(R.id.tv_beautyface)
    public void beautyFaceClick() {
        if (!isSetBeautyFace) {
            return;
        }
        // A null or empty list means nothing is missing, so the camera preview opens at once.
        // Otherwise the permissions are requested, and onRequestPermissionsResult opens the
        // preview.
        List<String> noGrantedPermissions = VideoApi.checkRecordPermission(getActivity());
        if (noGrantedPermissions == null || noGrantedPermissions.isEmpty()) {
            startActivityForResult(new Intent(getActivity(), CameraPreViewActivity.class), 0);
        } else {
            VideoApi.requestRecordPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only VideoApi's record permission request is handled. Results for any other code are
        // ignored, and the preview opens only if every result is granted.
        if (requestCode == VideoApi.REQUEST_CODE_RECORD_PERMISSION) {
            PermissionCheckerHelper mPermissionCheckerHelper = new PermissionCheckerHelper(getActivity());
            if (mPermissionCheckerHelper.verifyPermissions(grantResults)) {
                startActivityForResult(new Intent(getActivity(), CameraPreViewActivity.class), 0);
            }
        }
    }

    /**
     * 控制美颜按钮
     **/
    public void updateBeautyface(boolean isSetBeautyFace) {
        // Lets the host change the flag after creation and redraws the button at once.
        this.isSetBeautyFace = isSetBeautyFace;
        switchBeautyFaceButton();
    }

    private void joinMic(String liveType) {
        // Nothing is sent when PermissionUtils.checkPermission returns false. A blocked user
        // (getBlock() > 0) gets only a toast.
        if (PermissionUtils.checkPermission(getActivity())) {
            if (chatRoomBean.getBlock() > 0) {
                ToastUitl.showCenterShort("您已被封禁");
                return;
            }
            CustomMessageEntity call = new CustomMessageEntity();
            call.setCommand("ApplyMic");
            call.setLiveType(liveType);

            // Pure audio push is set before sending and is true only for "voice".
            LiveRoom.getInstance(mContext).setEnablePureAudioPush(liveType.equals("voice"));

            // Success and failure are only toasted. isClickDirectMic stays set, so the join
            // buttons stay locked until switchMicButton or onStart clears it.
            LiveRoom.getInstance(mContext).sendRoomCustomMsg(null, call, new LiveRoom.SendMessageCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    ToastUitl.showShort("排麦失败");
                }

                @Override
                public void onSuccess() {
                    ToastUitl.showShort("排麦成功");
                }
            });
        }
    }

    @Override
    public void directMicView() {

    }

    @Override
    public void showToast(String message) {
        ToastUitl.showShort(message);
    }

    @Override
    public void showMicQueueView(List<UserBean> waitList) {
        // A null list leaves the current list and buttons as they are.
        if (waitList == null) return;

        if (waitList != null) {
            queueList.clear();
        }
        queueList.addAll(waitList);
        // The order matters: the list, wait count and row states are redrawn first, then the mic
        // and beauty buttons, which read the new queueList.
        upDataList();

        switchMicButton();

        switchBeautyFaceButton();
    }

    @Override
    public void setWaitCountView(int count) {
        // Formats the count into the string resource, e.g. 3 for a list of four.
        waitCountTv.setText(mContext.getString(R.string.chat_room_mic_queue_wait_count, count));
    }

    @Override
    public void gotoMicTimeAdminActivity() {
        jumpActivity(new Intent(mContext, MicTimeAdminActivity.class));
    }

    @Override
    public void setUnLimitedSuccessView(TextView unlimitedTv) {
        unlimitedTv.setText("恢复麦时");
    }

    @Override
    public void cancelUnLimitedSuccessView(TextView unlimitedTv) {
        unlimitedTv.setText("无限麦时");
    }

    @Override
    public void holdMicSuccessView() {

    }

    @Override
    public void discardMicSuccessView(UserBean userBean) {
        // Removes the user only if present, matched by UserBean equality, then redraws the whole
        // list.
        if (adapter.getData().contains(userBean)) {
            adapter.getData().remove(userBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void jumpQueueSuccessView(int position) {
        // Works on the adapter's list, not the queueList field. The row moves to index 1, so the
        // first entry stays first. For example, [A,B,C,D] with position 3 becomes [A,D,B,C].
        // position must be in range, and the list must have had at least two entries.
        List<UserBean> queueList = adapter.getData();
        UserBean item = queueList.get(position);
        queueList.remove(position);
        queueList.add(1, item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void kickSuccessView(UserBean userBean) {
        // Edits the adapter's list in place. A user who is not present leaves the list unchanged.
        List<UserBean> queueList = adapter.getData();
        if (queueList.contains(userBean)) {
            queueList.remove(userBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击无限麦时按钮
     **/
    @Override
    public void onUnlimitedMicTimeClick(UserBean userBean, TextView unlimitedTv) {
        // The row's TextView goes with the request. The View callbacks that relabel it take the
        // same type.
        mPresenter.unLimitedMicTime(userBean, unlimitedTv);
    }

    /**
     * 点击取消无限麦时按钮
     **/
    @Override
    public void onCancelUnlimitedMicTimeClick(UserBean userBean, TextView unlimitedTv) {
        mPresenter.cancelUnLimitedMicTime(userBean, unlimitedTv);
    }

    /**
     * 点击占麦按钮
     **/
    @Override
    public void onHoldMicClick(UserBean userBean) {
        mPresenter.holdMic(userBean);
    }

    //下麦
    public void downMicClick() {

        // Only the confirm button acts, and only when a listener was set through
        // setOnActionClickListener. Touching outside does not close the dialog.
        UiLibDialog dialog = new UiLibDialog.Builder(mContext,
                0, R.style.uiLib_dialog_anim_2)
                .setTitle("您还有麦时，确认提前下麦吗？")
                .setLeftButton("取消")
                .setRightButton("确定", new UiLibDialogInterface.NormalOnClickListener() {
                            @Override
                            public void onClick(View view, boolean isChecked, String des) {

                                if (mListener != null) {
                                    mListener.onClickDownMic();
                                }
                            }
                        },
                        true).setCanceledOnTouchOutside(false)
                .create();
        dialog.show();
    }

    /**
     * 点击插队按钮
     **/
    @Override
    public void onJumpQueueClick(UserBean userBean, int position) {
        // The adapter's position is not used; the presenter gets only the room id and the user.
        mPresenter.jumpQueue(chatRoomBean.getRoomId(), userBean);
    }

    /**
     * 点击踢下麦按钮
     **/
    @Override
    public void onKickClick(UserBean userBean, int position) {
        mPresenter.kickUser(chatRoomBean.getRoomId(), userBean);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void retouchView() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void jumpActivity(Intent intent) {

    }

    @Override
    public void jumpActivity(Class<?> activityClass, Bundle bundle) {

    }

    @Override
    public void jumpFragment(int containerId, Fragment fragment) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showDialog(String title, String message, String leftText, String rightText, Class activity, boolean needFinish) {

    }

    //放弃排麦
    public void discardClick() {

        // Unlike downMicClick, confirming goes straight to the presenter, not to the host
        // listener. Cancel does nothing but close the dialog, and touching outside does not close
        // it.
        UiLibDialog dialog = new UiLibDialog.Builder(mContext,
                0, R.style.uiLib_dialog_anim_2)
                .setTitle("确定放弃排麦吗？")
                .setLeftButton("取消", new UiLibDialogInterface.NormalOnClickListener() {
                            @Override
                            public void onClick(View view, boolean isChecked, String des) {
                            }
                        },
                        true)
                .setRightButton("确认", new UiLibDialogInterface.NormalOnClickListener() {
                            @Override
                            public void onClick(View view, boolean isChecked, String des) {
                                mPresenter.discardMic();
                            }
                        },
                        true).setCanceledOnTouchOutside(false)
                .create();
        dialog.show();

    }

    /**
     * 点击头像，弹出用户资料卡
     **/
    @Override
    public void onItemClick(int position) {
        // position must index the adapter's data. The card is built with 0.7f; if the returned
        // fragment is already added, it is dismissed instead of shown.
        UserBean user = adapter.getData().get(position);
        RoomUserInfoCardDialogFragment mUserDialogFragment = RoomUserInfoCardDialogFragment.newInstance(chatRoomBean, user, 0.7f);
        if (mUserDialogFragment.isAdded()) {
            mUserDialogFragment.dismiss();
        } else {
            mUserDialogFragment.show(getFragmentManager(), RoomUserInfoCardDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDeliverMic(long userId) {
        // Unlike downMicClick there is no null check, so setOnActionClickListener must be called
        // before the adapter can deliver this event.
        mListener.onRequestDeliverMic(userId);

    }

    /**
     * Host callbacks for actions this dialog does not finish itself: giving the mic to a user id
     * and confirming step-down.
     */
    public interface OnActionClickListener {
        void onRequestDeliverMic(long targetId);

        void onClickDownMic();
    }

}
