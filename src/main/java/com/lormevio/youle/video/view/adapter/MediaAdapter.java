/*
 * Feeds a RecyclerView with VideoItemBean entries, mapping each entry's type string to one of six
 * row layouts and filling that row with covers, text and counts. bindData replaces the list and
 * addData extends it. onBindViewHolder sizes each cover from half the screen width and a cached
 * per-position height ratio, asks for more data through CallBackListener when near the end, and
 * routes taps and long presses back to the same listener. The channel and id given to the
 * constructor choose which labels, counts and rank badges video rows show.
 */
package com.lormevio.youle.video.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.event.view.adapter.AdvertisingViewHolder;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.utils.GlideCircleTransform;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoItemBean;
import com.lormevio.youle.video.bean.WebBean;
import com.lormevio.youle.video.view.VideoGridFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; each must
     * stay distinct.
     */
    private final int ITEM_TYPE_VIDEO = 0;
    private final int ITEM_TYPE_EVENT = 1;
    private final int ITEM_TYPE_WEBVIEW = 2;
    private final int TYPE_DRAFT = 3;
    private final int TYPE_AD = 4;
    private final int TYPE_CHAT_ROOM = 5;
    private Context mContext;
    private Random mRandom;
    /**
     * Height ratio per adapter position, so a row keeps the same height when it is rebound or
     * scrolled back into view.
     */
    private SparseArray<Float> mHeightRatios;

    private List<VideoItemBean> dataList;
    private int mChannel;
    private long mId;
    private AccountApi accountApi;
    /**
     * Half the screen width in pixels (1080 gives 540); every cover's width, and the value its
     * height is derived from.
     */
    private int width;
    /**
     * Set by setLoadMoreListener; while it is null, no paging requests are made and clicks do
     * nothing.
     */
    private CallBackListener mCallBack;
    private String mChannelName;


    /**
     * channel and id stay fixed for the adapter's lifetime; channelName is passed only to
     * advertising rows.
     */
    public MediaAdapter(Context context, int channel, long id, String channelName) {
        mContext = context;
        mRandom = new Random();
        mHeightRatios = new SparseArray<>();

        dataList = new ArrayList<>();
        mChannel = channel;
        mId = id;
        accountApi = new AccountApiImp();
        width = DisplayUtil.getScreenWidth(mContext) >> 1;
        mChannelName = channelName;
    }

    /**
     * Advertising rows receive an empty channel name.
     */
    public MediaAdapter(Context context, int channel, long id) {
        this(context, channel, id, "");
    }

    /**
     * Returns the backing list itself, so callers that change it must notify the adapter
     * themselves.
     */
    public List<VideoItemBean> getData() {
        return dataList;
    }

    /**
     * Replaces the whole list and redraws every row; null leaves the current list untouched.
     * Cached height ratios are kept by position, so a new item at position 3 reuses the height of
     * the item that was there before.
     */
    public void bindData(List<VideoItemBean> data) {
        if (data == null) return;
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the inserted range, so existing rows are not rebound. For example,
     * 20 items plus 10 gives positionStart 20 and itemCount 10; an empty list notifies a range of
     * zero.
     */
    public void addData(List<VideoItemBean> data) {
        if (data == null) return;
        int positionStart = dataList.size();
        dataList.addAll(data);
        int itemCount = dataList.size() - positionStart;
        Log.e("MediaAdapter", "positionStart = " + positionStart + ",itemCount = " + itemCount);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * One listener serves paging, taps and long presses.
     */
    public void setLoadMoreListener(CallBackListener callBack) {
        mCallBack = callBack;
    }


    @Override
    public int getItemViewType(int position) {

        // position must lie within dataList. A null or unrecognized type string falls through to
        // the video layout.
        VideoItemBean itemBean = dataList.get(position);
        int itemType = ITEM_TYPE_VIDEO;
        if ("activity".equals(itemBean.getType()))
            itemType = ITEM_TYPE_EVENT;
        else if ("video".equals(itemBean.getType()))
            itemType = ITEM_TYPE_VIDEO;
        else if ("web".equals(itemBean.getType())) {
            itemType = ITEM_TYPE_WEBVIEW;
        } else if ("draft".equals(itemBean.getType())) {
            itemType = TYPE_DRAFT;
        } else if ("advertising".equals(itemBean.getType())) {
            itemType = TYPE_AD;
        } else if ("chat_room".equals(itemBean.getType())) {
            itemType = TYPE_CHAT_ROOM;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_EVENT) {
            // View.inflate with a null root drops the layout_ attributes on each row's root, so
            // RecyclerView assigns the row default layout params.
            holder = new EventViewHolder(View.inflate(mContext, R.layout.list_item_event, null));
        } else if (viewType == ITEM_TYPE_WEBVIEW) {
            holder = new WebViewHolder(View.inflate(mContext, R.layout.list_item_web, null));
        } else if (viewType == TYPE_DRAFT) {
            holder = new DraftViewHolder(View.inflate(mContext, R.layout.list_item_draft, null));
        } else if (viewType == TYPE_AD) {
            holder = new AdvertisingViewHolder(View.inflate(mContext, R.layout.item_media_advertising, null));
        } else if (viewType == TYPE_CHAT_ROOM) {
            holder = new GuildViewHolder(View.inflate(mContext, R.layout.item_video_chat_room, null));
        } else {
            // Every unmatched view type, ITEM_TYPE_VIDEO included, gets the video row.
            holder = new VideoViewHolder(View.inflate(mContext, R.layout.list_item_media, null));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Returns before any Glide request starts for an Activity that is already destroyed; the
        // row is then left unbound and gets no click listeners.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed())
            return;
        if (dataList == null || dataList.size() <= 0) return;

        if (null != mCallBack) {
            // Paging trigger: when 18 or fewer items remain from this position, loadMore is
            // called. For example, size 40 and position 22 gives 18. It fires on every bind in
            // that range, not once.
            int surplusCount = dataList.size() - position;
            if (surplusCount <= 18) {
                mCallBack.loadMore();
            }
        }
        Log.e("MediaAdapter", "position = " + position);
        final VideoItemBean itemBean = dataList.get(position);
        if (null != itemBean) {
            // The same position always gets the same ratio. Width 540 with ratio 0.6 gives a
            // height of 900; with ratio 0.64 it gives 843.
            float ratio = getPositionRatio("media", position);
            int height = (int) (width / ratio);
            // Each branch applies this one params object to every view it resizes, so a cover and
            // its overlay share the same bounds.
            final RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
            rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            if (holder instanceof AdvertisingViewHolder) {
                ((AdvertisingViewHolder) holder).onBindAdViewHolder(itemBean.getAdvertisingBean(), mChannelName);
            } else if (holder instanceof VideoViewHolder) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                final VideoBean videoBean = itemBean.getVideo();
                if (null != videoBean) {
                    viewHolder.panel_content.setLayoutParams(rlParams);
                    viewHolder.imageView.setLayoutParams(rlParams);
                    viewHolder.tv_describe.setText(videoBean.getDescription());

                    // Each color component falls in 150 to 220, so the placeholder is a light
                    // random tint. The error drawable uses the same color, so a failed load keeps
                    // that tint. A new color is picked on every bind.
                    Random random = new Random();
                    int r = random.nextInt(71) + 150;
                    int g = random.nextInt(71) + 150;
                    int b = random.nextInt(71) + 150;
                    Glide.with(mContext)
                            .load(videoBean.getCover_pic_url())
                            .placeholder(new ColorDrawable(Color.rgb(r, g, b)))
                            .error(new ColorDrawable(Color.rgb(r, g, b)))
                            .into(viewHolder.imageView);
                    viewHolder.ll_header_container.setVisibility(View.VISIBLE);
                    // Video rows never show the draft box.
                    viewHolder.rl_draftBox.setVisibility(View.GONE);
                    viewHolder.ll_header_container.setVisibility(View.VISIBLE);
                    viewHolder.tv_playCount.setText(videoBean.getPlayCountText());
                    // mChannel and mId are set only in the constructor, so every video row in one
                    // adapter takes the same branch. CHANNEL_MINE with mId 0 or the signed-in user's
                    // id shows the favor and play counts and hides the name, avatar and
                    // tv_playCount.
                    if (mChannel == VideoGridFragment.CHANNEL_MINE && (mId == 0 || mId == accountApi.getUserId())) {
                        viewHolder.tv_name.setVisibility(View.GONE);
                        viewHolder.headerView.setVisibility(View.GONE);
                        viewHolder.tv_playCount.setVisibility(View.GONE);
                        viewHolder.tv_praise.setVisibility(View.VISIBLE);
                        viewHolder.tv_praise.setText(videoBean.getFavorCountText());
                        viewHolder.tv_play.setVisibility(View.VISIBLE);
                        viewHolder.tv_play.setText(videoBean.getPlayCountText());
                        // A getTop() of 1 marks a pinned video; any other value hides the tag.
                        if (videoBean.getTop() == 1) {
                            viewHolder.iv_tag.setImageResource(R.drawable.ic_label_top);
                            viewHolder.iv_tag.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_tag.setVisibility(View.GONE);
                        }
                    } else if (mChannel == 5 || mChannel == 9) {
                        // Channels 5 and 9 update only the tag here, using the ic_label_example
                        // drawable for pinned videos.
                        if (videoBean.getTop() == 1) {
                            viewHolder.iv_tag.setImageResource(R.drawable.ic_label_example);
                            viewHolder.iv_tag.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_tag.setVisibility(View.GONE);
                        }
                    } else if (mChannel == 8 || mChannel == 7 || mChannel == 12) {//直接展示排名
                        // Ranks 1 to 3 get their own badge background, and any other value, zero
                        // included, gets img_no4. The rank and point text come from the bean's
                        // formatted getters.
                        viewHolder.rl_rank.setVisibility(View.VISIBLE);
                        int rank = videoBean.getRank();
                        if (rank == 1) {
                            viewHolder.rl_rank.setBackgroundResource(R.drawable.img_no01);
                        } else if (rank == 2) {
                            viewHolder.rl_rank.setBackgroundResource(R.drawable.img_no02);
                        } else if (rank == 3) {
                            viewHolder.rl_rank.setBackgroundResource(R.drawable.img_no03);
                        } else {
                            viewHolder.rl_rank.setBackgroundResource(R.drawable.img_no4);
                        }
                        viewHolder.tv_rank_num.setText(videoBean.getRankText());
                        viewHolder.tv_rank_point.setText(videoBean.getPointText());
                    } else if (mChannel == 6 || mChannel == 10) {
                        // Pinned videos in channels 6 and 10 get the ic_label_first tag.
                        if (videoBean.getTop() == 1) {
                            viewHolder.iv_tag.setImageResource(R.drawable.ic_label_first);
                            viewHolder.iv_tag.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_tag.setVisibility(View.GONE);
                        }
                    } else {
                        // All remaining channels show the uploader's name, avatar and play count
                        // instead of the favor and play pair.
                        viewHolder.tv_play.setVisibility(View.GONE);
                        viewHolder.tv_praise.setVisibility(View.GONE);
                        viewHolder.tv_name.setVisibility(View.VISIBLE);
                        viewHolder.headerView.setVisibility(View.VISIBLE);
                        viewHolder.tv_playCount.setVisibility(View.VISIBLE);
                    }

                    UserBean userBean = videoBean.getUser();
                    // A recycled row drops the previous video's name and avatar first.
                    viewHolder.tv_name.setText("");
                    Glide.clear(viewHolder.headerView);
                    if (null != userBean) {
                        if (!TextUtils.isEmpty(userBean.getNickname())) {
                            viewHolder.tv_name.setText(userBean.getNickname());
                        }
                        if (!TextUtils.isEmpty(userBean.getAvatar())) {
                            // The avatar thumbnail is drawn through GlideCircleTransform.
                            Glide.with(mContext)
                                    .load(userBean.getAvatarThumb())
                                    .transform(new GlideCircleTransform(mContext)).into(viewHolder.headerView);
                        }
                    }
                }
            } else if (holder instanceof DraftViewHolder) {
                DraftViewHolder viewHolder = (DraftViewHolder) holder;
                VideoBean videoBean = itemBean.getVideo();
                if (null != videoBean) {
                    // Draft rows resize only the cover image.
                    viewHolder.imageView.setLayoutParams(rlParams);
                    Random random = new Random();
                    int r = random.nextInt(71) + 150;
                    int g = random.nextInt(71) + 150;
                    int b = random.nextInt(71) + 150;
                    Glide.with(mContext)
                            .load(videoBean.getCover_pic_url())
                            .placeholder(new ColorDrawable(Color.rgb(r, g, b)))
                            .error(new ColorDrawable(Color.rgb(r, g, b)))
                            .into(viewHolder.imageView);
                    // The draft box and its count are shown only for local videos, and hidden
                    // otherwise.
                    if (videoBean.isLocal()) {
                        viewHolder.rl_draftBox.setVisibility(View.VISIBLE);
                        // The local count fills the format argument of user_draftBox_subtitle.
                        viewHolder.tv_draftBox_subtitle.setText(mContext.getResources().getString(R.string.user_draftBox_subtitle, videoBean.getLocalCount()));
                    } else {
                        viewHolder.rl_draftBox.setVisibility(View.GONE);
                    }
                }

            } else if (holder instanceof EventViewHolder) {
                EventViewHolder viewHolder = (EventViewHolder) holder;
                EventBean eventBean = itemBean.getEvent();
                if (null != eventBean) {
                    viewHolder.imageView.setLayoutParams(rlParams);
                    // The masking overlay gets the same bounds as the cover so it lies exactly
                    // over it.
                    viewHolder.iv_masking.setLayoutParams(rlParams);
                    viewHolder.title.setText(eventBean.getTitle());
                    Glide.with(mContext)
                            .load(eventBean.getCover())
                            .placeholder(R.color.preload_bg)
                            .error(R.color.preload_bg)
                            .into(viewHolder.imageView);
                    // The user count fills event_item_choose_count. Without a creator, the avatar
                    // and name keep whatever this row showed before.
                    viewHolder.tv_content.setText(mContext.getString(R.string.event_item_choose_count, eventBean.getUserCount()));
                    if (null != eventBean.getCreate_user()) {
                        Glide.with(mContext)
                                .load(eventBean.getCreate_user().getAvatar())
                                .transform(new GlideCircleTransform(mContext)).into(viewHolder.headerView);
                        viewHolder.tv_name.setText(eventBean.getCreate_user().getNickname());
                    }
                }

            } else if (holder instanceof WebViewHolder) {
                WebViewHolder viewHolder = (WebViewHolder) holder;
                WebBean webBean = itemBean.getWeb();
                // Web rows show only an image; an entry without a WebBean keeps the row's previous
                // image.
                if (null != webBean) {
                    viewHolder.imageView.setLayoutParams(rlParams);
                    Glide.with(mContext)
                            .load(webBean.getImgUrl())
                            .placeholder(R.color.preload_bg)
                            .error(R.color.preload_bg)
                            .into(viewHolder.imageView);
                }
            } else if (holder instanceof GuildViewHolder) {
                GuildViewHolder guildViewHolder = (GuildViewHolder) holder;
                // The cover gets ConstraintLayout params with the same width and height the other
                // rows use.
                ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(width, height);
                guildViewHolder.roomCoverIv.setLayoutParams(clParams);
                // Chat room entries must carry a non-null getGuildBean(); a missing user loads an
                // empty string in place of an avatar.
                UserBean userBean = itemBean.getGuildBean().getUser();
                Random random = new Random();
                int r = random.nextInt(71) + 150;
                int g = random.nextInt(71) + 150;
                int b = random.nextInt(71) + 150;
                Glide.with(mContext).load((null != userBean ? userBean.getAvatar() : ""))
                        .placeholder(new ColorDrawable(Color.rgb(r, g, b)))
                        .error(new ColorDrawable(Color.rgb(r, g, b)))
                        .into(guildViewHolder.roomCoverIv);

            }
        }

        // position is captured at bind time and handed to the listener unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                }
            }
        });
        // Returning true consumes the long press, so a normal click does not follow it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(position, view);
                }
                return true;
            }
        });
    }


    /**
     * ButterKnife.bind fills these fields in the constructor through
     * MediaAdapter$VideoViewHolder_ViewBinding; every id must exist in list_item_media.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.panel_content)
        RelativeLayout panel_content;

        @BindView(R.id.headerView)
        ImageView headerView;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.ll_header_container)
        RelativeLayout ll_header_container;

        @BindView(R.id.tv_describe)
        TextView tv_describe;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_praise)
        TextView tv_praise;

        @BindView(R.id.tv_play)
        TextView tv_play;

        @BindView(R.id.tv_playCount)
        TextView tv_playCount;

        @BindView(R.id.rl_draftBox)
        RelativeLayout rl_draftBox;

        @BindView(R.id.tv_draftBox_subtitle)
        TextView tv_draftBox_subtitle;

        @BindView(R.id.iv_tag)
        ImageView iv_tag;
        @BindView(R.id.rl_rank)
        RelativeLayout rl_rank;
        @BindView(R.id.tv_rank_num)
        TextView tv_rank_num;
        @BindView(R.id.tv_rank_point)
        TextView tv_rank_point;
        @BindView(R.id.iv_bg)
        ImageView ivBg;


        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Static, unlike the other holders, so it holds no reference to the adapter.
     */
    static class GuildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_room_cover)
        ImageView roomCoverIv;

        public GuildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Inflated from list_item_event; bind resizes iv_masking together with the cover.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.headerView)
        ImageView headerView;

        @BindView(R.id.tv_title)
        TextView title;

        @BindView(R.id.tv_content)
        TextView tv_content;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.iv_masking)
        ImageView iv_masking;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public class WebViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView imageView;

        public WebViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        }
    };

    /**
     * Uses the same ids as the video row for the cover and the draft box, but is inflated from
     * list_item_draft.
     */
    class DraftViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.rl_draftBox)
        RelativeLayout rl_draftBox;

        @BindView(R.id.tv_draftBox_subtitle)
        TextView tv_draftBox_subtitle;

        public DraftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Returns the cached ratio for a position, or picks one and caches it. A stored 0 counts as
     * absent, and it cannot clash with a real ratio because each one produced here is at least
     * 0.6.
     */
    private float getPositionRatio(String channel, int position) {
        float ratio = mHeightRatios.get(position, 0f);
        if (ratio != 0) return ratio;
        if ("scheme".equals(channel)) {
            ratio = 0.65f;
        } else {
            ratio = getRandomHeightRatio();
        }
        // append is cheapest when positions arrive in increasing order, as they do while scrolling
        // down; other orders still store the value under the right key.
        mHeightRatios.append(position, ratio);
        return ratio;
    }

    private float getRandomHeightRatio() {
        // nextFloat lies in [0, 1), so the result lies in [0.6, 0.65); for example, 0.8 gives
        // 0.64.
        return mRandom.nextFloat() / 20 + 0.6f;
    }

    /**
     * loadMore may arrive many times in a row. onItemClick and onItemLongClick receive the
     * position captured when the row was bound.
     */
    public interface CallBackListener {
        void loadMore();

        void onItemClick(int position);

        void onItemLongClick(int position, View view);
    }

}
