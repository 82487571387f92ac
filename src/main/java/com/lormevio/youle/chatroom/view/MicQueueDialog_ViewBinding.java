/*
 * Binds MicQueueDialog's annotated fields to views in the inflated layout and wires four of those
 * views to its click methods. The constructor looks up each view by id, assigns it into the
 * dialog, and keeps the clickable ones so unbind can detach them. A missing view or a wrong view
 * type makes the lookup fail during construction. unbind clears all eight fields and the four
 * listeners, and works only once.
 */
package com.lormevio.youle.chatroom.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.youle.R;

public class MicQueueDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private MicQueueDialog target;

  /**
   * Kept only so unbind can remove its listener. The other three View fields below serve the same
   * purpose.
   */
  private View directWaitMicView;

  private View tvBeautyFaceView;

  private View tvAudioDirectMicView;

  private View tvVideoDirectMicView;

  public MicQueueDialog_ViewBinding(final MicQueueDialog target, View source) {
    this.target = target;

    target.waitCountTv = Utils.findRequiredViewAsType(source, R.id.tv_wait_count, "field 'waitCountTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", UiLibRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The description string names the field and method, and the lookup uses it in its error if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_direct_wait_mic, "field 'directWaitMicTv' and method 'directUpMic'");
    target.directWaitMicTv = Utils.castView(view, R.id.tv_direct_wait_mic, "field 'directWaitMicTv'", TextView.class);
    directWaitMicView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. For the join buttons, the dialog's
    // isClickDirectMic check guards on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directUpMic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beautyface, "field 'tvBeautyFace' and method 'beautyFaceClick'");
    target.tvBeautyFace = Utils.castView(view, R.id.tv_beautyface, "field 'tvBeautyFace'", TextView.class);
    tvBeautyFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beautyFaceClick();
      }
    });
    // This container has no click method, so it is bound directly and not kept for unbind.
    target.llDirectMic = Utils.findRequiredViewAsType(source, R.id.ll_direct_mic, "field 'llDirectMic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_audio_direct_mic, "field 'tvAudioDirectMic' and method 'audioDirectMicClick'");
    target.tvAudioDirectMic = Utils.castView(view, R.id.tv_audio_direct_mic, "field 'tvAudioDirectMic'", TextView.class);
    tvAudioDirectMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioDirectMicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_direct_mic, "field 'tvVideoDirectMic' and method 'videoDirectMicClick'");
    target.tvVideoDirectMic = Utils.castView(view, R.id.tv_video_direct_mic, "field 'tvVideoDirectMic'", TextView.class);
    tvVideoDirectMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoDirectMicClick();
      }
    });
  }

  @Override
  public void unbind() {
    MicQueueDialog target = this.target;
    // Nulling target before clearing makes a second call throw at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitCountTv = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.directWaitMicTv = null;
    target.tvBeautyFace = null;
    target.llDirectMic = null;
    target.tvAudioDirectMic = null;
    target.tvVideoDirectMic = null;

    // Each listener is detached before the view reference is dropped, so the views no longer call
    // into the dialog.
    directWaitMicView.setOnClickListener(null);
    directWaitMicView = null;
    tvBeautyFaceView.setOnClickListener(null);
    tvBeautyFaceView = null;
    tvAudioDirectMicView.setOnClickListener(null);
    tvAudioDirectMicView = null;
    tvVideoDirectMicView.setOnClickListener(null);
    tvVideoDirectMicView = null;
  }
}
