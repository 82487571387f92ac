/*
 * Connects a RoomUserInfoCardDialogFragment to the views of an already inflated layout. The
 * constructor looks up each required view by id under the given root, casts it where needed and
 * stores it in the matching field of the fragment. Nine of the views also get a click listener
 * that calls one handler method on the fragment. unbind undoes this: it nulls every field it
 * filled, then detaches every listener it added. The constructor runs once per layout, and unbind
 * must run at most once after it.
 */
package com.lormevio.youle.chatroom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RoomUserInfoCardDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the bindings as already cleared.
   */
  private RoomUserInfoCardDialogFragment target;

  /**
   * Each view that got a click listener is kept here, so unbind can detach the listener without
   * looking the view up again.
   */
  private View rlParentView;
  private View btnReportView;
  private View tvFollowView;
  private View tvGoToHomeView;
  private View tvSetOrCancelManagerView;
  private View tvBlockOrNotView;
  private View tvForbidSpeakOrNotView;
  private View tvKickView;
  private View tvAtView;

  /**
   * source is the root of the fragment's layout. findRequiredView throws IllegalStateException
   * when an id is missing, and castView throws when a view has the wrong type; the quoted
   * description strings appear in those error messages. A layout that lacks any one of these views
   * therefore fails here, before any handler is wired.
   */
  public RoomUserInfoCardDialogFragment_ViewBinding(
      final RoomUserInfoCardDialogFragment target, View source) {
    this.target = target;

    // Reused for every lookup that needs both a field and a listener, so the same instance can be
    // cast into the field and saved for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_parent, "field 'parentRl' and method 'onBackgroundClick'");
    target.parentRl = Utils.castView(view, R.id.rl_parent, "field 'parentRl'", RelativeLayout.class);
    rlParentView = view;
    // The anonymous listener captures the final target. DebouncingOnClickListener drops a click
    // that arrives while an earlier debounced click is still pending in the same frame, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
    // Views with no click handler are found and cast in one call and are not kept by this class.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'headIv'", CircleImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'reportTv' and method 'reportClick'");
    target.reportTv = Utils.castView(view, R.id.btn_report, "field 'reportTv'", TextView.class);
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportClick();
      }
    });
    target.genderIv = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'genderIv'", ImageView.class);
    target.expLl = Utils.findRequiredViewAsType(source, R.id.ll_exp, "field 'expLl'", LinearLayout.class);
    target.infoLl = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'infoLl'", LinearLayout.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'userIdTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'locationTv'", TextView.class);
    target.btnLl = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'btnLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'followTv' and method 'followClick'");
    target.followTv = Utils.castView(view, R.id.tv_follow, "field 'followTv'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_to_home, "field 'gotoHomeTv' and method 'gotoHomeClick'");
    target.gotoHomeTv = Utils.castView(view, R.id.tv_go_to_home, "field 'gotoHomeTv'", TextView.class);
    tvGoToHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHomeClick();
      }
    });
    // Stored as a plain View, so no cast is checked for it.
    target.horizontalLine = Utils.findRequiredView(source, R.id.horizontal_line, "field 'horizontalLine'");
    target.operateLl = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'operateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_set_or_cancel_manager, "field 'setOrCancelManagerTv' and method 'setOrCancelManagerClick'");
    target.setOrCancelManagerTv = Utils.castView(view, R.id.tv_set_or_cancel_manager, "field 'setOrCancelManagerTv'", TextView.class);
    tvSetOrCancelManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOrCancelManagerClick();
      }
    });
    target.adminLine = Utils.findRequiredViewAsType(source, R.id.admin_line, "field 'adminLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_block_or_not, "field 'blockOrNotTv' and method 'blockOrNotClick'");
    target.blockOrNotTv = Utils.castView(view, R.id.tv_block_or_not, "field 'blockOrNotTv'", TextView.class);
    tvBlockOrNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockOrNotClick();
      }
    });
    target.blockLine = Utils.findRequiredViewAsType(source, R.id.block_line, "field 'blockLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_forbid_speak_or_not, "field 'forbidSpeakOrNotTv' and method 'forbidSpeakOrNotClick'");
    target.forbidSpeakOrNotTv = Utils.castView(view, R.id.tv_forbid_speak_or_not, "field 'forbidSpeakOrNotTv'", TextView.class);
    tvForbidSpeakOrNotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forbidSpeakOrNotClick();
      }
    });
    target.forbidSpeakLine = Utils.findRequiredViewAsType(source, R.id.forbid_speak_line, "field 'forbidSpeakLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_kick, "field 'kickTv' and method 'kickClick'");
    target.kickTv = Utils.castView(view, R.id.tv_kick, "field 'kickTv'", TextView.class);
    tvKickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kickClick();
      }
    });
    // Last of the nine listener-bearing views. Its field is named tvAT and its handler is clickAT.
    view = Utils.findRequiredView(source, R.id.tv_at, "field 'tvAT' and method 'clickAT'");
    target.tvAT = Utils.castView(view, R.id.tv_at, "field 'tvAT'", TextView.class);
    tvAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAT();
      }
    });
  }

  /**
   * Uses a local copy of target because the field is nulled before the fragment's views are
   * cleared.
   */
  @Override
  public void unbind() {
    RoomUserInfoCardDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after unbinding; any fragment
    // code that reads them later sees null.
    target.parentRl = null;
    target.headIv = null;
    target.nickNameTv = null;
    target.reportTv = null;
    target.genderIv = null;
    target.expLl = null;
    target.infoLl = null;
    target.userIdTv = null;
    target.locationTv = null;
    target.btnLl = null;
    target.followTv = null;
    target.gotoHomeTv = null;
    target.horizontalLine = null;
    target.operateLl = null;
    target.setOrCancelManagerTv = null;
    target.adminLine = null;
    target.blockOrNotTv = null;
    target.blockLine = null;
    target.forbidSpeakOrNotTv = null;
    target.forbidSpeakLine = null;
    target.kickTv = null;
    target.tvAT = null;

    // Each listener holds a reference to target, so it is removed from its view before the saved
    // view is dropped.
    rlParentView.setOnClickListener(null);
    rlParentView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvGoToHomeView.setOnClickListener(null);
    tvGoToHomeView = null;
    tvSetOrCancelManagerView.setOnClickListener(null);
    tvSetOrCancelManagerView = null;
    tvBlockOrNotView.setOnClickListener(null);
    tvBlockOrNotView = null;
    tvForbidSpeakOrNotView.setOnClickListener(null);
    tvForbidSpeakOrNotView = null;
    tvKickView.setOnClickListener(null);
    tvKickView = null;
    tvAtView.setOnClickListener(null);
    tvAtView = null;
  }
}
