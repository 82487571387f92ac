/*
 * Takes the three draft-row views out of a MediaAdapter item view for its holder; unbind resets
 * them to null and can run only once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds DraftViewHolder's views by id (hand-written ButterKnife binding); unbind clears them. */
public class MediaAdapter$DraftViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is caught.
     */
    private MediaAdapter.DraftViewHolder target;

    public MediaAdapter$DraftViewHolder_ViewBinding(MediaAdapter.DraftViewHolder target, View source) {
        this.target = target;

        // Each lookup throws at once if the layout lacks the id or the view has another class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.rl_draftBox = Utils.findRequiredViewAsType(source, R.id.rl_draftBox, "field 'rl_draftBox'", RelativeLayout.class);
        target.tv_draftBox_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_draftBox_subtitle, "field 'tv_draftBox_subtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MediaAdapter.DraftViewHolder target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.rl_draftBox = null;
        target.tv_draftBox_subtitle = null;
    }
}
