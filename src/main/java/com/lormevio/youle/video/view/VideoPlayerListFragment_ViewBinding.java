/*
 * Sets seven view fields of VideoPlayerListFragment from the inflated layout and routes clicks on
 * btn_share_2 to the fragment's share(). unbind clears those fields and removes the click
 * listener, and it can run only once.
 */
package com.lormevio.youle.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.youle.R;

/** Binds VideoPlayerListFragment's views by id and wires the share button (hand-written ButterKnife binding). */
public class VideoPlayerListFragment_ViewBinding implements Unbinder {
    private VideoPlayerListFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View mShareView;

    public VideoPlayerListFragment_ViewBinding(final VideoPlayerListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", UiLibRefreshLayout.class);
        target.ivThumbUp = Utils.findRequiredViewAsType(source, R.id.iv_thumbup, "field 'ivThumbUp'", ImageView.class);
        target.mLlCommentSend = Utils.findRequiredViewAsType(source, R.id.ll_comment_send, "field 'mLlCommentSend'", LinearLayout.class);
        target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", ImageView.class);
        // mTargetView is a plain View, so no type is checked.
        target.mTargetView = Utils.findRequiredView(source, R.id.view_target, "field 'mTargetView'");
        // One lookup serves both the field and the click handler, and the message names both if
        // the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_share_2, "field 'mIvShare' and method 'share'");
        // Throws if the view is not an ImageView.
        target.mIvShare = Utils.castView(view, R.id.btn_share_2, "field 'mIvShare'", ImageView.class);
        mShareView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself after a
        // handled one, so a quick double tap calls share once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.share();
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayerListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ivThumbUp = null;
        target.mLlCommentSend = null;
        target.mBtnPlay = null;
        target.mTargetView = null;
        target.mIvShare = null;

        // Removing the listener drops its reference to the fragment.
        mShareView.setOnClickListener(null);
        mShareView = null;
    }
}
