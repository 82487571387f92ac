/*
 * Connects a VideoViewHolder's sixteen view fields to the views of an inflated row. The
 * constructor finds each view by id under source and stores it on the holder, and unbind later
 * clears the same fields. The holder stays referenced until unbind, which can run only once.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

public class MediaAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null in unbind, which marks the bindings as cleared.
   */
  private MediaAdapter.VideoViewHolder target;

  /**
   * Each lookup requires the id to exist under source and to have the stated class; otherwise
   * findRequiredViewAsType throws, naming the field through its description string. Any one id
   * missing from the row's layout therefore makes construction fail.
   */
  public MediaAdapter$VideoViewHolder_ViewBinding(MediaAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    target.panel_content = Utils.findRequiredViewAsType(source, R.id.panel_content, "field 'panel_content'", RelativeLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.ll_header_container = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'll_header_container'", RelativeLayout.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.tv_playCount = Utils.findRequiredViewAsType(source, R.id.tv_playCount, "field 'tv_playCount'", TextView.class);
    target.rl_draftBox = Utils.findRequiredViewAsType(source, R.id.rl_draftBox, "field 'rl_draftBox'", RelativeLayout.class);
    target.tv_draftBox_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_draftBox_subtitle, "field 'tv_draftBox_subtitle'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    target.rl_rank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rl_rank'", RelativeLayout.class);
    target.tv_rank_num = Utils.findRequiredViewAsType(source, R.id.tv_rank_num, "field 'tv_rank_num'", TextView.class);
    target.tv_rank_point = Utils.findRequiredViewAsType(source, R.id.tv_rank_point, "field 'tv_rank_point'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Works on a local copy so the field can be nulled first.
    MediaAdapter.VideoViewHolder target = this.target;
    // A second call finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.panel_content = null;
    target.headerView = null;
    target.imageView = null;
    target.ll_header_container = null;
    target.tv_describe = null;
    target.tv_name = null;
    target.tv_praise = null;
    target.tv_play = null;
    target.tv_playCount = null;
    target.rl_draftBox = null;
    target.tv_draftBox_subtitle = null;
    target.iv_tag = null;
    target.rl_rank = null;
    target.tv_rank_num = null;
    target.tv_rank_point = null;
    target.ivBg = null;
  }
}
