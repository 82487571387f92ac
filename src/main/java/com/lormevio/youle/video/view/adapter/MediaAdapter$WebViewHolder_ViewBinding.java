/*
 * Gives a MediaAdapter web-row holder its image from the item view, and unbind resets it to null
 * once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds WebViewHolder's views by id (hand-written ButterKnife binding); unbind clears them. */
public class MediaAdapter$WebViewHolder_ViewBinding implements Unbinder {
    private MediaAdapter.WebViewHolder target;

    public MediaAdapter$WebViewHolder_ViewBinding(MediaAdapter.WebViewHolder target, View source) {
        this.target = target;

        // Throws if image_view is missing or is not an ImageView.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        MediaAdapter.WebViewHolder target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
