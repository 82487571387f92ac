/*
 * Sets up a horizontal list over the shared VideoEffectFileData effect list and passes each tap on
 * a downloaded effect to the IVideoEffectView. The constructor clears every selection in that
 * shared list before handing it to the adapter, so a new list opens with no row selected. The name
 * lookups read the same shared data by position.
 */
package com.lormevio.youle.camera;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.youle.camera.bean.EffectData;

public class VideoEffectPresenter {

    private View container;
    private RecyclerView mRecyclerView;
    private VideoEffectListAdapter mListAdapter;
    private Context context;
    private IVideoEffectView videoEffectView;

    public VideoEffectPresenter(Context context, View container, RecyclerView list) {
        this.context = context;
        this.container = container;
        this.mRecyclerView = list;
        init();
    }

    private void init() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mListAdapter = new VideoEffectListAdapter(context);
        VideoEffectFileData.instance().unSelectAll();
        mListAdapter.setDataSets(VideoEffectFileData.instance().getEffectFileList());
        mRecyclerView.setAdapter(mListAdapter);
        // setVideoEffectView must be called before the first tap or restoreEffect, since both call
        // the view without a null check.
        mListAdapter.setOnItemClickListener(new VideoEffectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int pos) {
                EffectData data = mListAdapter.getItem(pos);
                videoEffectView.onEffectSelect(pos, data);
            }
        });
    }

    public String getEffectName(int pos) {
        return VideoEffectFileData.instance().getEffectName(pos);
    }

    public String getEffectAssertName(int pos) {
        return VideoEffectFileData.instance().getEffectAssertName(pos);
    }

    /**
     * Position 0 is skipped. Any other position is reported to the view as if it had been tapped,
     * but the row's selected flag is left unchanged.
     */
    public void restoreEffect(int position) {
        if (position != 0) {
            EffectData data = mListAdapter.getItem(position);
            videoEffectView.onEffectSelect(position, data);
        }
    }

    public IVideoEffectView getVideoEffectView() {
        return videoEffectView;
    }

    public void setVideoEffectView(IVideoEffectView videoEffectView) {
        this.videoEffectView = videoEffectView;
    }

    interface IVideoEffectView {
        void onEffectSelect(int pos, EffectData data);
    }
}
