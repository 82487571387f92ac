/*
 * Fills VideoGridFragment's two view fields from the inflated view, and unbind nulls them once,
 * after which the fragment must not touch them.
 */
package com.lormevio.youle.video.view;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds VideoGridFragment's views by id (hand-written ButterKnife binding); unbind clears them. */
public class VideoGridFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, marking the binding as used up.
     */
    private VideoGridFragment target;

    public VideoGridFragment_ViewBinding(VideoGridFragment target, View source) {
        this.target = target;

        // A missing view, or one of another class, throws at once with the field named in the
        // message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_grid, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_grid_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoGridFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvEmpty = null;
    }
}
