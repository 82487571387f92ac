/*
 * Takes the six event-row views, images and texts, out of a MediaAdapter item view for its holder;
 * unbind resets them all to null and can run only once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds EventViewHolder's views by id (hand-written ButterKnife binding); unbind clears them. */
public class MediaAdapter$EventViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is caught.
     */
    private MediaAdapter.EventViewHolder target;

    public MediaAdapter$EventViewHolder_ViewBinding(MediaAdapter.EventViewHolder target, View source) {
        this.target = target;

        // Each lookup throws at once if the layout lacks the id or the view has another class,
        // naming the field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_masking = Utils.findRequiredViewAsType(source, R.id.iv_masking, "field 'iv_masking'", ImageView.class);
    }

    @Override
    public void unbind() {
        MediaAdapter.EventViewHolder target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.headerView = null;
        target.title = null;
        target.tv_content = null;
        target.tv_name = null;
        target.iv_masking = null;
    }
}
