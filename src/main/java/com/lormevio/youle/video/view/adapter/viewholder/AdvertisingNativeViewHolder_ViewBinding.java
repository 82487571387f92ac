/*
 * Connects the eleven annotated fields of AdvertisingNativeViewHolder to views in an inflated
 * layout, and later disconnects them. The constructor looks up each id under source and casts it
 * to the field's declared type. A missing or mismatched view makes it fail with a message naming
 * that field. unbind drops the same eleven references and may be called only once, after which the
 * holder no longer refers to the views.
 */
package com.lormevio.youle.video.view.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;
import com.lormevio.youle.widget.circleProgressBar.CircleBarView;

public class AdvertisingNativeViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private AdvertisingNativeViewHolder target;

    public AdvertisingNativeViewHolder_ViewBinding(AdvertisingNativeViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the layout must contain every listed id with a matching view
        // type.
        target.mFlAdRoot = Utils.findRequiredViewAsType(source, R.id.fl_ad_root, "field 'mFlAdRoot'", FrameLayout.class);
        target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlAdContainer'", FrameLayout.class);
        target.mTvAdTime = Utils.findRequiredViewAsType(source, R.id.tv_ad_time, "field 'mTvAdTime'", TextView.class);
        target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_right_progress_gold, "field 'll_progress'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_gold, "field 'progressBar'", CircleBarView.class);
        target.llVideoGold = Utils.findRequiredViewAsType(source, R.id.ll_video_gold, "field 'llVideoGold'", LinearLayout.class);
        target.mTvVideoGold = Utils.findRequiredViewAsType(source, R.id.tv_video_gold, "field 'mTvVideoGold'", TextView.class);
        target.mTvShareGold = Utils.findRequiredViewAsType(source, R.id.tv_share_gold, "field 'mTvShareGold'", TextView.class);
        target.llVideoMoreGold = Utils.findRequiredViewAsType(source, R.id.ll_video_more_gold, "field 'llVideoMoreGold'", LinearLayout.class);
        target.mTvShareWatch = Utils.findRequiredViewAsType(source, R.id.tv_share_watch, "field 'mTvShareWatch'", TextView.class);
        target.mTvShareWatchGold = Utils.findRequiredViewAsType(source, R.id.tv_share_watch_gold, "field 'mTvShareWatchGold'", TextView.class);
    }

    @Override
    public void unbind() {
        AdvertisingNativeViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the holder's hold on the views; several holder methods check
        // these fields for null before using them.
        target.mFlAdRoot = null;
        target.mFlAdContainer = null;
        target.mTvAdTime = null;
        target.ll_progress = null;
        target.progressBar = null;
        target.llVideoGold = null;
        target.mTvVideoGold = null;
        target.mTvShareGold = null;
        target.llVideoMoreGold = null;
        target.mTvShareWatch = null;
        target.mTvShareWatchGold = null;
    }
}
