/*
 * Binds the views of a video player activity's layout onto that activity's fields and wires its
 * buttons to activity methods, using the ButterKnife runtime. The constructor looks up each
 * required view by id under a root view, casts it and stores it in a field of the target. For
 * clickable views it also keeps its own reference and installs a DebouncingOnClickListener that
 * forwards to one of the activity's handlers. unbind() reverses all of this once: it nulls the
 * activity's fields, detaches every listener and drops its own references, and a second call
 * throws.
 */
package com.lormevio.youle.video.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.youle.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the activity's fields; a null value marks the bindings as already
   * cleared.
   */
  private VideoPlayerActivity target;

  /**
   * Each of these view fields keeps a clickable view only so unbind() can remove its listener
   * later.
   */
  private View cancelView;
  private View eventView;
  private View headView;
  private View followView;
  private View favorView;
  private View commentView;
  private View shareView;
  private View sendView;
  private View musicView;
  private View musicCoverView;
  private View share2View;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Searches from the window's decor view, so ids are resolved across the whole activity window;
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    // Finding and casting in two steps lets the same View both fill the typed field and be kept
    // untyped for listener cleanup.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'closeView'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
    cancelView = view;
    // The debouncing listener drops a click that arrives right after another one, so rapid taps
    // call closeView() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeView();
      }
    });
    target.mEtSendComment = Utils.findRequiredViewAsType(source, R.id.et_comment_send, "field 'mEtSendComment'", EditText.class);
    // Any view found under this id must be a SuperPlayer, or the bind fails here.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.view_super_player, "field 'mPlayer'", SuperPlayer .class);
    view = Utils.findRequiredView(source, R.id.btn_event, "field 'mBtnEvent' and method 'activities'");
    target.mBtnEvent = Utils.castView(view, R.id.btn_event, "field 'mBtnEvent'", TextView.class);
    eventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.activities();
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The avatar image is clickable as well as displayed, so it gets both a field and a handler.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'head'");
    target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", SimpleDraweeView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.head();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow_myself, "field 'mBtnFollow' and method 'follow'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow_myself, "field 'mBtnFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_favor_myself, "field 'mBtnFavor' and method 'favor'");
    target.mBtnFavor = Utils.castView(view, R.id.btn_favor_myself, "field 'mBtnFavor'", TextView.class);
    favorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.favor();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'comment'");
    target.mBtnComment = Utils.castView(view, R.id.btn_comment, "field 'mBtnComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'share'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.share();
      }
    });
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
    // The send button only triggers sendComment(); the text itself stays in the mEtSendComment
    // field bound above.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnCommentSend' and method 'sendComment'");
    target.mBtnCommentSend = Utils.castView(view, R.id.btn_send, "field 'mBtnCommentSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music, "field 'mBtnMusic' and method 'music'");
    target.mBtnMusic = Utils.castView(view, R.id.btn_music, "field 'mBtnMusic'", TextView.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.music();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music_cover, "field 'mBtnMusicCover' and method 'music_cover'");
    target.mBtnMusicCover = Utils.castView(view, R.id.btn_music_cover, "field 'mBtnMusicCover'", SimpleDraweeView.class);
    musicCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.music_cover();
      }
    });
    // These thumbnail, background and comment row views are display-only, so no listener reference
    // is kept for them.
    target.mIvThumbup = Utils.findRequiredViewAsType(source, R.id.iv_thumbup, "field 'mIvThumbup'", ImageView.class);
    target.mIvNextBg = Utils.findRequiredViewAsType(source, R.id.iv_nextbg_bottom, "field 'mIvNextBg'", SimpleDraweeView.class);
    target.mIvPreviouBg = Utils.findRequiredViewAsType(source, R.id.iv_previoubg_top, "field 'mIvPreviouBg'", SimpleDraweeView.class);
    target.mrlComment1 = Utils.findRequiredViewAsType(source, R.id.rl_comment1, "field 'mrlComment1'", RelativeLayout.class);
    target.mrlComment2 = Utils.findRequiredViewAsType(source, R.id.rl_comment2, "field 'mrlComment2'", RelativeLayout.class);
    target.mrlComment3 = Utils.findRequiredViewAsType(source, R.id.rl_comment3, "field 'mrlComment3'", RelativeLayout.class);
    // This button gets no field, only a handler, and it calls the same share() as btn_share, so
    // either button starts the same action.
    view = Utils.findRequiredView(source, R.id.btn_share_2, "method 'share'");
    // share2View is the only reference to this button, so unbind() can reach its listener only
    // through it.
    share2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is set
    // to null.
    VideoPlayerActivity target = this.target;
    if (target == null) {
      // unbind() is one-shot; calling it again after a successful unbind ends here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field work, so any later call fails the check above.
    this.target = null;

    // After this the activity no longer references its views, and any code that still reads these
    // fields will see null.
    target.mRootView = null;
    target.mBtnCancel = null;
    target.mEtSendComment = null;
    target.mPlayer = null;
    target.mBtnEvent = null;
    target.mTvContent = null;
    target.mIvHead = null;
    target.mBtnFollow = null;
    target.mBtnFavor = null;
    target.mBtnComment = null;
    target.mBtnShare = null;
    target.mIvBg = null;
    target.mBtnCommentSend = null;
    target.mBtnMusic = null;
    target.mBtnMusicCover = null;
    target.mIvThumbup = null;
    target.mIvNextBg = null;
    target.mIvPreviouBg = null;
    target.mrlComment1 = null;
    target.mrlComment2 = null;
    target.mrlComment3 = null;

    // Each anonymous listener captures the activity, so removing it breaks the path from the view
    // back to the activity; the view fields are then dropped too.
    cancelView.setOnClickListener(null);
    cancelView = null;
    eventView.setOnClickListener(null);
    eventView = null;
    headView.setOnClickListener(null);
    headView = null;
    followView.setOnClickListener(null);
    followView = null;
    favorView.setOnClickListener(null);
    favorView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    musicCoverView.setOnClickListener(null);
    musicCoverView = null;
    // share2View is cleared last, in the same pattern as the other clickable views.
    share2View.setOnClickListener(null);
    share2View = null;
  }
}
