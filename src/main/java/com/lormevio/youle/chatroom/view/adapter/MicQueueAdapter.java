/*
 * Shows the users queued for a chat-room mic as a RecyclerView list, one row per UserBean in the
 * inherited dataList. Each bind starts three looping bar animations and loads a circular avatar.
 * It then picks the first-row layout for position 0 and a numbered layout for every later row.
 * Which buttons appear depends on whether the current user is owner or admin of the ChatRoomBean
 * passed at construction, as reported by ChatRoomApi. Taps on the buttons and on the row itself go
 * to the OnMicQueueItemClickListener registered through the setter.
 */
package com.lormevio.youle.chatroom.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lormevio.common.base.BaseAdapter;
import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.api.ChatRoomApi;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.utils.GlideCircleTransform;
import com.lormevio.youle.widget.CustomChatRoomAnimation;
import com.lormevio.youle.widget.cutTimeSeekBar.Utils;

public class MicQueueAdapter extends BaseAdapter<UserBean, MicQueueAdapter.MicQueueViewHolder> {

    /**
     * Created once in the constructor and used on every bind for the owner/admin and is-self
     * checks.
     */
    private ChatRoomApi chatRoomApi;
    private OnMicQueueItemClickListener listener;
    private ChatRoomBean chatRoomBean;

    public MicQueueAdapter(Context mContext, ChatRoomBean chatRoomBean) {
        super(mContext);
        chatRoomApi = new ChatRoomApiImp();
        this.chatRoomBean = chatRoomBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the RecyclerView supplies layout params when it
        // attaches the row.
        View view = View.inflate(mContext, R.layout.item_room_mic_queue, null);
        return new MicQueueViewHolder(view);
    }

    /**
     * Click handlers call this listener without a null check, so register it before any row can be
     * tapped.
     */
    public void setOnMicQueueItemClickListener(OnMicQueueItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(MicQueueViewHolder holder, int position) {

        // A null entry returns before any view is touched.
        final UserBean userBean = dataList.get(position);
        if (userBean == null) {
            return;
        }

        // The three bars repeat forever in REVERSE mode with durations of 150, 180 and 200 ms, so
        // they drift out of step. Each animation is given its view and 13 dp converted to pixels
        // for the current screen.
        Animation animation1 = new CustomChatRoomAnimation(holder.view1, Utils.dp2px(mContext, 13));
        animation1.setDuration(150);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setRepeatMode(Animation.REVERSE);

        holder.view1.startAnimation(animation1);

        Animation animation2 = new CustomChatRoomAnimation(holder.view2, Utils.dp2px(mContext, 13));
        animation2.setDuration(180);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setRepeatMode(Animation.REVERSE);

        holder.view2.startAnimation(animation2);

        Animation animation3 = new CustomChatRoomAnimation(holder.view3, Utils.dp2px(mContext, 13));
        animation3.setDuration(200);
        animation3.setRepeatCount(Animation.INFINITE);
        animation3.setRepeatMode(Animation.REVERSE);

        holder.view3.startAnimation(animation3);

        Glide.with(mContext).load(userBean.getAvatarThumb()).transform(new GlideCircleTransform(mContext)).into(holder.avatar);
        holder.nickname.setText(userBean.getNickname());

        // Only position 0 gets the first-row layout, with the animated indicator and no number;
        // every other row gets the numbered layout.
        if (position == 0) {
            holder.firstLl.setVisibility(View.VISIBLE);
            holder.secondOrMoreLl.setVisibility(View.GONE);

            // For an owner or admin, deliver-mic is shown on row 0, and hold-mic is shown only
            // when the row is not the current user. For anyone else, both buttons are hidden
            // whether or not the row is the current user.
            if (chatRoomApi.selfIsOwnerOrAdmin(chatRoomBean)) {
                if (chatRoomApi.isMySelf(userBean)) {
                    holder.holdMic.setVisibility(View.GONE);
                    holder.mTvDeliverMic.setVisibility(View.VISIBLE);
                } else {
                    holder.holdMic.setVisibility(View.VISIBLE);
                    holder.mTvDeliverMic.setVisibility(View.VISIBLE);
                }
            } else {
                if (chatRoomApi.isMySelf(userBean)) {
                    holder.holdMic.setVisibility(View.GONE);
                    holder.mTvDeliverMic.setVisibility(View.GONE);
                } else {
                    holder.holdMic.setVisibility(View.GONE);
                    holder.mTvDeliverMic.setVisibility(View.GONE);
                }
            }

            holder.onLineIv.setVisibility(View.VISIBLE);
            holder.numTv.setVisibility(View.GONE);
        } else {
            holder.firstLl.setVisibility(View.GONE);
            holder.secondOrMoreLl.setVisibility(View.VISIBLE);

            // On later rows, an owner or admin sees deliver-mic and jump-queue on every row,
            // including their own. Other users see neither button.
            if (chatRoomApi.selfIsOwnerOrAdmin(chatRoomBean)) {
                holder.mTvDeliverMic.setVisibility(View.VISIBLE);
                if (chatRoomApi.isMySelf(userBean)) {
                    holder.jumpQueueTv.setVisibility(View.VISIBLE);
                } else {
                    holder.jumpQueueTv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mTvDeliverMic.setVisibility(View.GONE);
                if (chatRoomApi.isMySelf(userBean)) {
                    holder.jumpQueueTv.setVisibility(View.GONE);
                } else {
                    holder.jumpQueueTv.setVisibility(View.GONE);
                }
            }

            holder.onLineIv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
            // The label is the raw adapter position, so the second entry shows "1", the third "2",
            // and so on.
            holder.numTv.setText(String.valueOf(position));
        }

        // Click handlers are replaced on every bind, so each one captures the userBean and
        // position of the latest bind of this holder.
        holder.holdMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHoldMicClick(userBean);
            }
        });

        holder.jumpQueueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onJumpQueueClick(userBean, position);
            }
        });
        // Deliver-mic reports only the user's id, not the whole bean.
        holder.mTvDeliverMic.setOnClickListener(v -> {
            listener.onDeliverMic(userBean.getId());
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * Its fields are filled by the generated binding when ButterKnife.bind runs in the
     * constructor, and they must match the ids in item_room_mic_queue.
     */
    static class MicQueueViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView avatar;
        @BindView(R.id.tv_nickname)
        TextView nickname;
        @BindView(R.id.iv_role)
        ImageView roleIv;
        @BindView(R.id.view1)
        View view1;
        @BindView(R.id.view2)
        View view2;
        @BindView(R.id.view3)
        View view3;
        @BindView(R.id.tv_num)
        TextView numTv;
        @BindView(R.id.ll_animation)
        LinearLayout onLineIv;
        @BindView(R.id.ll_first_item)
        LinearLayout firstLl;
        @BindView(R.id.tv_hold_mic)
        TextView holdMic;
        @BindView(R.id.ll_second_or_more)
        LinearLayout secondOrMoreLl;
        @BindView(R.id.tv_jump_queue)
        TextView jumpQueueTv;
        @BindView(R.id.tv_deliver_mic)
        TextView mTvDeliverMic;

        public MicQueueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMicQueueItemClickListener {

        /**
         * 抱话筒点击事件
         * @param userBean
         */
        void onHoldMicClick(UserBean userBean);

        /**
         * 插队点击事件
         * @param userBean
         */
        void onJumpQueueClick(UserBean userBean, int index);

        /**
         * 踢下麦
         * @param userBean
         * @param index
         */
        void onKickClick(UserBean userBean, int index);

        /**
         * 无限时间点击事件
         * @param userBean
         */
        void onUnlimitedMicTimeClick(UserBean userBean, TextView iv);


        void onCancelUnlimitedMicTimeClick(UserBean userBean, TextView iv);

        /**
         * 条目点击事件
         * @param position
         */
        void onItemClick(int position);

        /**
         * Receives the id of the row's user when deliver-mic is tapped.
         */
        void onDeliverMic(long userId);
    }
}
