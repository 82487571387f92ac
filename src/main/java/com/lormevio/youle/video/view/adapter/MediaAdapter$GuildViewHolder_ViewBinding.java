/*
 * Gives a MediaAdapter guild-row holder its cover image from the item view, and unbind resets it
 * to null once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds GuildViewHolder's views by id (hand-written ButterKnife binding); unbind clears them. */
public class MediaAdapter$GuildViewHolder_ViewBinding implements Unbinder {
    private MediaAdapter.GuildViewHolder target;

    public MediaAdapter$GuildViewHolder_ViewBinding(MediaAdapter.GuildViewHolder target, View source) {
        this.target = target;

        // Throws if iv_room_cover is missing or is not an ImageView.
        target.roomCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_room_cover, "field 'roomCoverIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MediaAdapter.GuildViewHolder target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomCoverIv = null;
    }
}
