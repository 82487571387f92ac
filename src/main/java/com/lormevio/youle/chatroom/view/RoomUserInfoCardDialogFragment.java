/*
 * Shows a room member's card as a full-screen dialog, built from the room, user and dim amount
 * passed to newInstance. initView fills the name and id from the arguments, picks which controls
 * the viewer may see, and asks the presenter for the member record. The presenter answers through
 * showMember, showFollow, showToast and kickSuccess. The click handlers send follow, report, kick
 * and member-flag changes back through the presenter, so the card's state is whatever the
 * presenter last reported.
 */
package com.lormevio.youle.chatroom.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lormevio.common.base.BaseDialogFragment;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.api.ChatRoomApi;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.RoomMemberBean;
import com.lormevio.youle.chatroom.contract.RoomUserInfoCardContract;
import com.lormevio.youle.chatroom.model.RoomUserInfoCardModel;
import com.lormevio.youle.chatroom.presenter.RoomUserInfoCardPresenter;
import com.lormevio.youle.user.api.UserApiImp;
import com.lormevio.youle.user.bean.UserBean;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A room user's card: follow, @, their home page and report for everyone; set or cancel manager
 * for the owner; block from the mic, forbid speech and kick for the owner and managers.
 */
public class RoomUserInfoCardDialogFragment extends BaseDialogFragment<RoomUserInfoCardPresenter, RoomUserInfoCardModel>
        implements RoomUserInfoCardContract.View {

    /**
     * Argument keys shared by newInstance, which writes them, and initView and onStart, which read
     * them back.
     */
    private static final String KEY_ROOM = "intent_key_room_info";
    private static final String KEY_USER = "intent_key_user";
    private static final String KEY_DIM = "intent_key_dim_amount";

    @BindView(R.id.rl_parent)
    RelativeLayout parentRl;
    @BindView(R.id.iv_avatar)
    CircleImageView headIv;
    @BindView(R.id.tv_nickname)
    TextView nickNameTv;
    @BindView(R.id.btn_report)
    TextView reportTv;
    @BindView(R.id.iv_gender)
    ImageView genderIv;
    @BindView(R.id.ll_exp)
    LinearLayout expLl;
    @BindView(R.id.ll_info)
    LinearLayout infoLl;
    @BindView(R.id.tv_user_id)
    TextView userIdTv;
    @BindView(R.id.tv_location)
    TextView locationTv;
    @BindView(R.id.ll_button)
    LinearLayout btnLl;
    @BindView(R.id.tv_follow)
    TextView followTv;
    @BindView(R.id.tv_go_to_home)
    TextView gotoHomeTv;
    @BindView(R.id.horizontal_line)
    View horizontalLine;
    @BindView(R.id.ll_operate)
    LinearLayout operateLl;
    @BindView(R.id.tv_set_or_cancel_manager)
    TextView setOrCancelManagerTv;
    @BindView(R.id.admin_line)
    ImageView adminLine;
    @BindView(R.id.tv_block_or_not)
    TextView blockOrNotTv;
    @BindView(R.id.block_line)
    ImageView blockLine;
    @BindView(R.id.tv_forbid_speak_or_not)
    TextView forbidSpeakOrNotTv;
    @BindView(R.id.forbid_speak_line)
    ImageView forbidSpeakLine;
    @BindView(R.id.tv_kick)
    TextView kickTv;
    @BindView(R.id.tv_at)
    TextView tvAT;

    /**
     * mRoom and mUser come from the arguments; mMember stays null until showMember runs.
     */
    private ChatRoomBean mRoom;
    private UserBean mUser;
    private RoomMemberBean mMember;

    /**
     * A card must be built here, because initView and onStart cast the arguments without checking
     * them.
     */
    public static RoomUserInfoCardDialogFragment newInstance(ChatRoomBean roomInfo, UserBean user, float dimAmount) {
        RoomUserInfoCardDialogFragment fragment = new RoomUserInfoCardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ROOM, roomInfo);
        bundle.putSerializable(KEY_USER, user);
        bundle.putFloat(KEY_DIM, dimAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_user_info_card;
    }

    @Override
    protected void initView() {
        // This needs the arguments written by newInstance; with no arguments bundle,
        // getArguments() returns null and the calls below throw.
        mRoom = (ChatRoomBean) getArguments().getSerializable(KEY_ROOM);
        mUser = (UserBean) getArguments().getSerializable(KEY_USER);
        nickNameTv.setText(mUser.getNickname());
        userIdTv.setText(getString(R.string.chat_room_user_id, mUser.getId()));
        ChatRoomApi api = new ChatRoomApiImp();
        // On the viewer's own card the follow/home buttons and report are hidden.
        boolean self = api.isMySelf(mUser);
        btnLl.setVisibility(self ? View.GONE : View.VISIBLE);
        reportTv.setVisibility(self ? View.GONE : View.VISIBLE);
        // Management needs three things: the card is not the viewer's own, the viewer is owner or
        // admin, and the card is not the room owner's. A room with no owner does not block it.
        boolean manage = !self && api.selfIsOwnerOrAdmin(mRoom)
                && (mRoom.getOwner() == null || mRoom.getOwner().getId() != mUser.getId());
        operateLl.setVisibility(manage ? View.VISIBLE : View.GONE);
        horizontalLine.setVisibility(manage ? View.VISIBLE : View.GONE);
        // Setting or cancelling a manager is shown only to the room owner, inside the operate row
        // opened above.
        boolean owner = api.isMySelf(mRoom.getOwner());
        setOrCancelManagerTv.setVisibility(owner ? View.VISIBLE : View.GONE);
        adminLine.setVisibility(owner ? View.VISIBLE : View.GONE);
        // Until this reply arrives, mMember is null and the three member toggles ignore clicks.
        mPresenter.getMember(mRoom.getRoomId(), mUser.getId());
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no background, the dim from the arguments and a full-screen size, rl_parent fills
        // the screen, so a tap outside the card reaches onBackgroundClick.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(null);
        window.setDimAmount(getArguments().getFloat(KEY_DIM));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showMember(RoomMemberBean member) {
        mMember = member;
        // mUser is replaced by the member's user, so later clicks act on the fetched record rather
        // than the argument.
        mUser = member.getUser();
        nickNameTv.setText(mUser.getNickname());
        Glide.with(mContext).load(mUser.getAvatarThumb()).into(headIv);
        // Routing through showFollow also writes the follow state back into mUser.
        showFollow(mUser.getIs_follow());
        setOrCancelManagerTv.setText(member.isAdmin() ? R.string.chat_room_cancel_manager : R.string.chat_room_set_manager);
        blockOrNotTv.setText(member.isBlock() ? R.string.chat_room_unblock : R.string.chat_room_block);
        forbidSpeakOrNotTv.setText(member.isForbid() ? R.string.chat_room_allow_speak : R.string.chat_room_forbid_speak);
    }

    @Override
    public void showFollow(int followState) {
        // Storing the state lets followClick choose the next action from it.
        mUser.setIs_follow(followState);
        followTv.setText(followState == UserBean.STATE_FOLLOW_DONE ? R.string.chat_room_followed : R.string.chat_room_follow);
    }

    @Override
    public void showToast(String message) {
        ToastUitl.showShort(message);
    }

    @Override
    public void kickSuccess() {
        dismiss();
    }

    @OnClick(R.id.rl_parent)
    public void onBackgroundClick() {
        dismiss();
    }

    @OnClick(R.id.btn_report)
    public void reportClick() {
        mPresenter.report(mRoom.getRoomId(), mUser.getId());
    }

    @OnClick(R.id.tv_follow)
    public void followClick() {
        // The flag asks to follow when the state is not STATE_FOLLOW_DONE, and to unfollow when it
        // is.
        mPresenter.follow(mUser.getId(), mUser.getIs_follow() != UserBean.STATE_FOLLOW_DONE);
    }

    @OnClick(R.id.tv_go_to_home)
    public void gotoHomeClick() {
        new UserApiImp().startView(getActivity(), mUser.getId());
        dismiss();
    }

    @OnClick(R.id.tv_set_or_cancel_manager)
    public void setOrCancelManagerClick() {
        if (mMember != null) {
            // Each toggle sends the opposite of the member's current flag. For example, with
            // isAdmin() true it sends "admin" with false.
            mPresenter.setMember(mRoom.getRoomId(), mUser.getId(), "admin", !mMember.isAdmin());
        }
    }

    @OnClick(R.id.tv_block_or_not)
    public void blockOrNotClick() {
        if (mMember != null) {
            mPresenter.setMember(mRoom.getRoomId(), mUser.getId(), "block", !mMember.isBlock());
        }
    }

    @OnClick(R.id.tv_forbid_speak_or_not)
    public void forbidSpeakOrNotClick() {
        if (mMember != null) {
            mPresenter.setMember(mRoom.getRoomId(), mUser.getId(), "forbid", !mMember.isForbid());
        }
    }

    @OnClick(R.id.tv_kick)
    public void kickClick() {
        // On success the presenter calls kickSuccess, which closes the card.
        mPresenter.kick(mRoom.getRoomId(), mUser.getId());
    }

    /** Puts "@nickname " into the room's text box. */
    @OnClick(R.id.tv_at)
    public void clickAT() {
        // The @ action only reaches a ChatRoomActivity host; with any other host the card just
        // closes.
        if (getActivity() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getActivity()).atUser(mUser);
        }
        dismiss();
    }
}
