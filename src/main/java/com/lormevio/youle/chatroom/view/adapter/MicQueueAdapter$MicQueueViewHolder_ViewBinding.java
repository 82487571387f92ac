/*
 * Binds each view field of the mic-queue row holder to its child view by resource id, and clears
 * those fields again in unbind. ButterKnife's findRequired helpers throw an exception naming the
 * field if an id is missing from the row layout, or if the view found has the wrong class.
 */
package com.lormevio.youle.chatroom.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

public class MicQueueAdapter$MicQueueViewHolder_ViewBinding implements Unbinder {
  private MicQueueAdapter.MicQueueViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor locates this class by name and runs this
   * constructor, so every holder field is set before the adapter first binds the row.
   */
  public MicQueueAdapter$MicQueueViewHolder_ViewBinding(MicQueueAdapter.MicQueueViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.roleIv = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'roleIv'", ImageView.class);
    // The three bar views are looked up as plain View with no cast, because the adapter only
    // starts animations on them.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    target.onLineIv = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'onLineIv'", LinearLayout.class);
    target.firstLl = Utils.findRequiredViewAsType(source, R.id.ll_first_item, "field 'firstLl'", LinearLayout.class);
    target.holdMic = Utils.findRequiredViewAsType(source, R.id.tv_hold_mic, "field 'holdMic'", TextView.class);
    target.secondOrMoreLl = Utils.findRequiredViewAsType(source, R.id.ll_second_or_more, "field 'secondOrMoreLl'", LinearLayout.class);
    target.jumpQueueTv = Utils.findRequiredViewAsType(source, R.id.tv_jump_queue, "field 'jumpQueueTv'", TextView.class);
    target.mTvDeliverMic = Utils.findRequiredViewAsType(source, R.id.tv_deliver_mic, "field 'mTvDeliverMic'", TextView.class);
  }

  @Override
  public void unbind() {
    MicQueueAdapter.MicQueueViewHolder target = this.target;
    // unbind may run at most once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail instead of silently
    // nulling the fields again.
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.roleIv = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.numTv = null;
    target.onLineIv = null;
    target.firstLl = null;
    target.holdMic = null;
    target.secondOrMoreLl = null;
    target.jumpQueueTv = null;
    target.mTvDeliverMic = null;
  }
}
