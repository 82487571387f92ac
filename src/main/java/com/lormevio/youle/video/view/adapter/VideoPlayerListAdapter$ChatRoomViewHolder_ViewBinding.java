/*
 * Gives a VideoPlayerListAdapter chat-room holder its cover image from the item view, and unbind
 * resets it to null once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds ChatRoomViewHolder's views by id (hand-written ButterKnife binding); unbind clears them. */
public class VideoPlayerListAdapter$ChatRoomViewHolder_ViewBinding implements Unbinder {
    private VideoPlayerListAdapter.ChatRoomViewHolder target;

    public VideoPlayerListAdapter$ChatRoomViewHolder_ViewBinding(VideoPlayerListAdapter.ChatRoomViewHolder target, View source) {
        this.target = target;

        // Throws if iv_cover is missing or is not an ImageView.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoPlayerListAdapter.ChatRoomViewHolder target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
    }
}
