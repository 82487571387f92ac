/*
 * Shows server lists in a two-column staggered grid driven by VideoGridPresenter. The arguments
 * bundle built by args() is the only input: type and id go to the presenter on each load, while
 * channel and id configure the adapter. The presenter answers through showVideos, replacing or
 * appending rows, and loadMore asks for more from the current row count. Taps are routed by row
 * type, and a video tap hands the grid's playable videos to the application and opens the player
 * at the tapped one.
 */
package com.lormevio.youle.video.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lormevio.common.base.BaseApplication;
import com.lormevio.common.base.BaseFragment;
import com.lormevio.youle.R;
import com.lormevio.youle.app.VideoShareApplication;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.event.api.EventApiImp;
import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoItemBean;
import com.lormevio.youle.video.contract.VideoGridContract;
import com.lormevio.youle.video.model.VideoGridModel;
import com.lormevio.youle.video.presenter.VideoGridPresenter;
import com.lormevio.youle.video.view.adapter.MediaAdapter;
import com.lormevio.youle.web.api.WebApiImp;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaAdapter's two-column grid of a list from the server (arguments "type" and "id"); a tapped
 * video opens VideoPlayerActivity on the grid's videos, other rows open their own screens.
 */
public class VideoGridFragment extends BaseFragment<VideoGridPresenter, VideoGridModel>
        implements VideoGridContract.View, MediaAdapter.CallBackListener {

    /** MediaAdapter's channel for a user's own videos (counts instead of the author). */
    public static final int CHANNEL_MINE = 4;

    @BindView(R.id.rv_video_grid)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_grid_empty)
    TextView mTvEmpty;

    /**
     * Null until initView runs; FollowFragment checks this before reloading.
     */
    MediaAdapter mAdapter;

    /**
     * Every screen built on this class sets its arguments through here, so all three keys read
     * later exist.
     */
    public static Bundle args(String type, long id, int channel) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("id", id);
        bundle.putInt("channel", channel);
        return bundle;
    }

    public static VideoGridFragment newInstance(String type, long id) {
        VideoGridFragment fragment = new VideoGridFragment();
        fragment.setArguments(args(type, id, 0));
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_grid;
    }

    @Override
    public void initPresenter() {
        // Created only once, so a view recreated on the same fragment keeps its presenter and
        // model, while setVM below re-attaches the view each time.
        if (mPresenter == null) {
            // subclasses (mine, follow, channel tabs) name no type arguments of their own
            mPresenter = new VideoGridPresenter();
            mModel = new VideoGridModel();
            mPresenter.mContext = getActivity();
        }
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // newInstance passes channel 0; the adapter gets channel and id as given.
        mAdapter = new MediaAdapter(getActivity(), args.getInt("channel"), args.getLong("id"));
        mAdapter.setLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        reload();
    }

    void reload() {
        // Always asks for the first page again for the fragment's type and id.
        mPresenter.load(getArguments().getString("type"), getArguments().getLong("id"));
    }

    @Override
    public void showVideos(List<VideoItemBean> items, boolean append) {
        // Appending keeps the rows already shown; otherwise the list is replaced.
        if (append) {
            mAdapter.addData(items);
        } else {
            mAdapter.bindData(items);
        }
        // Uses the count after the change, so an empty extra page never shows the label over
        // existing rows.
        mTvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openChatRoom(ChatRoomBean room) {
        new ChatRoomApiImp().startChatRoom(getActivity(), room);
    }

    @Override
    public void loadMore() {
        // Passes the number of rows already held, so the presenter can continue after them.
        mPresenter.loadMore(mAdapter.getItemCount());
    }

    @Override
    public void onItemClick(int position) {
        VideoItemBean item = mAdapter.getData().get(position);
        // Types are checked in this order; a chat room or web row without its data, or a row of
        // another type, falls through to the video branch if it carries a video.
        if ("chat_room".equals(item.getType()) && item.getGuildBean() != null) {
            mPresenter.getRoomInfo(item.getGuildBean().getGroupId());
        } else if ("activity".equals(item.getType())) {
            new EventApiImp().startEventMainView(getActivity(), item.getEvent());
        } else if ("web".equals(item.getType()) && item.getWeb() != null) {
            new WebApiImp().startWebView(getActivity(), true, item.getWeb().getUrl());
        } else if (item.getVideo() != null) {
            List<VideoBean> videos = new ArrayList<>();
            int current = 0;
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                VideoBean video = mAdapter.getData().get(i).getVideo();
                // Drafts and rows without a video are left out, so player positions differ from
                // grid positions.
                if (video == null || "draft".equals(mAdapter.getData().get(i).getType())) continue;
                // With rows [video, draft, web, video], a tap on position 3 gives the list [video,
                // video] and current 1.
                if (i == position) current = videos.size();
                videos.add(video);
            }
            ((VideoShareApplication) BaseApplication.getInstance()).setVideoList(videos);
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("intent_current_pos", current);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {
    }
}
