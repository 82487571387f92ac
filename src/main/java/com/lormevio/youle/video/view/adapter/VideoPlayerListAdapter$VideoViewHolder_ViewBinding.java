/*
 * Connects the views of one video list row to a VideoPlayerListAdapter.VideoViewHolder's fields
 * and later releases them. The constructor looks up each view by its resource id inside the row's
 * root and stores it on the holder, failing at once if a view is missing or has another type.
 * unbind clears the holder reference first and then every field, and may run only once per
 * binding.
 */
package com.lormevio.youle.video.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.newImpl.JZVideoPlayerStandardNew;

import com.lormevio.youle.R;

public class VideoPlayerListAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private VideoPlayerListAdapter.VideoViewHolder target;

  /**
   * Each lookup searches source for the id and casts the view to the given class. The quoted field
   * name appears in the exception message when the view is absent or of the wrong type, so a
   * layout that drops one of these ids fails here, while the row is created, rather than later.
   */
  public VideoPlayerListAdapter$VideoViewHolder_ViewBinding(VideoPlayerListAdapter.VideoViewHolder target, View source) {
    this.target = target;

    target.mRLRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRLRootView'", RelativeLayout.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadIv'", ImageView.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow_myself, "field 'mBtnFollow'", ImageView.class);
    target.mBtnFavor = Utils.findRequiredViewAsType(source, R.id.btn_favor_myself, "field 'mBtnFavor'", TextView.class);
    target.mBtnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'mBtnComment'", TextView.class);
    target.mLLShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLLShare'", LinearLayout.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mBtnMusic = Utils.findRequiredViewAsType(source, R.id.tv_goto_music, "field 'mBtnMusic'", TextView.class);
    target.mLLGotoMusic = Utils.findRequiredViewAsType(source, R.id.ll_goto_music, "field 'mLLGotoMusic'", LinearLayout.class);
    target.jzPlayer = Utils.findRequiredViewAsType(source, R.id.view_jz_player, "field 'jzPlayer'", JZVideoPlayerStandardNew.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescriptionTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mIvLiveRoom = Utils.findRequiredViewAsType(source, R.id.iv_live_room, "field 'mIvLiveRoom'", ImageView.class);
    target.mIvEvent = Utils.findRequiredViewAsType(source, R.id.iv_event, "field 'mIvEvent'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before being cleared so the rest of the method still has the
    // holder to reset.
    VideoPlayerListAdapter.VideoViewHolder target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mRLRootView = null;
    target.mTvPoint = null;
    target.mHeadIv = null;
    target.mBtnFollow = null;
    target.mBtnFavor = null;
    target.mBtnComment = null;
    target.mLLShare = null;
    target.mTvShare = null;
    target.mIvShare = null;
    target.mBtnMusic = null;
    target.mLLGotoMusic = null;
    target.jzPlayer = null;
    target.mDescriptionTv = null;
    target.progressBar = null;
    target.mTvUserName = null;
    target.mIvLiveRoom = null;
    target.mIvEvent = null;
  }
}
