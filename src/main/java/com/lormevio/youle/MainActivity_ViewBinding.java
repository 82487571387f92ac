/*
 * Fills the target activity's view fields by looking each id up in source, and clears them again
 * in unbind. The constructor and unbind must list the same fields: a field added to only one of
 * them is either never set or still held after unbind. The instance keeps target until unbind, and
 * unbind may run only once.
 */
package com.lormevio.youle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.youle.R;

/** Binds MainActivity's views by id (hand-written ButterKnife binding); unbind clears them. */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null after that to detect a second
     * call.
     */
    private MainActivity target;

    /**
     * source is the view tree searched for every id; every lookup is required, so a layout that
     * lacks any of these ids makes construction fail.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing or the view is not of the given class, so a layout change fails here at once
        // rather than later on a null field.
        target.rl_tab_home = Utils.findRequiredViewAsType(source, R.id.rl_tab_home, "field 'rl_tab_home'", RelativeLayout.class);
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        target.rl_tab_capture_video = Utils.findRequiredViewAsType(source, R.id.rl_tab_capture_video, "field 'rl_tab_capture_video'", RelativeLayout.class);
        target.rl_tab_mime = Utils.findRequiredViewAsType(source, R.id.rl_tab_mime, "field 'rl_tab_mime'", RelativeLayout.class);
        // The tab text ids end in _text while the field names do not; the quoted description uses
        // the field name, which is what an error message shows.
        target.tv_tab_find = Utils.findRequiredViewAsType(source, R.id.tv_tab_find_text, "field 'tv_tab_find'", TextView.class);
        target.tv_tab_home = Utils.findRequiredViewAsType(source, R.id.tv_tab_home_text, "field 'tv_tab_home'", TextView.class);
        target.tv_tab_information = Utils.findRequiredViewAsType(source, R.id.tv_tab_information_text, "field 'tv_tab_information'", TextView.class);
        target.tv_tab_mime = Utils.findRequiredViewAsType(source, R.id.tv_tab_mime_text, "field 'tv_tab_mime'", TextView.class);
        target.iv_tab_find = Utils.findRequiredViewAsType(source, R.id.iv_tab_find, "field 'iv_tab_find'", ImageView.class);
        target.iv_tab_home = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'iv_tab_home'", ImageView.class);
        target.iv_tab_information = Utils.findRequiredViewAsType(source, R.id.iv_tab_information, "field 'iv_tab_information'", ImageView.class);
        target.iv_tab_mime = Utils.findRequiredViewAsType(source, R.id.iv_tab_mime, "field 'iv_tab_mime'", ImageView.class);
        target.iv_tab_capture_video = Utils.findRequiredViewAsType(source, R.id.iv_tab_capture_video, "field 'iv_tab_capture_video'", ImageView.class);
        // These fields use the m prefix; each description string still names the field it fills.
        target.mIvInformationRedpacket = Utils.findRequiredViewAsType(source, R.id.iv_information_redpacket, "field 'mIvInformationRedpacket'", ImageView.class);
        target.mLlTipsInformation = Utils.findRequiredViewAsType(source, R.id.ll_tips_information, "field 'mLlTipsInformation'", LinearLayout.class);
        target.mTvInformationNum = Utils.findRequiredViewAsType(source, R.id.tv_information_num, "field 'mTvInformationNum'", TextView.class);
        target.mTvInformationPraise = Utils.findRequiredViewAsType(source, R.id.tv_information_praise, "field 'mTvInformationPraise'", TextView.class);
        target.mTvInformationComment = Utils.findRequiredViewAsType(source, R.id.tv_information_comment, "field 'mTvInformationComment'", TextView.class);
        target.mTvInformationSystem = Utils.findRequiredViewAsType(source, R.id.tv_information_system, "field 'mTvInformationSystem'", TextView.class);
        target.mTvInformationFans = Utils.findRequiredViewAsType(source, R.id.tv_information_fans, "field 'mTvInformationFans'", TextView.class);
        target.mLlChatRoomComingTip = Utils.findRequiredViewAsType(source, R.id.ll_chat_room_coming_tip, "field 'mLlChatRoomComingTip'", LinearLayout.class);
        // Declared as ViewGroup, so any container in the layout passes the type check.
        target.videoShareLy = Utils.findRequiredViewAsType(source, R.id.share_video_ly, "field 'videoShareLy'", ViewGroup.class);
        target.videoShareIv = Utils.findRequiredViewAsType(source, R.id.share_video_iv, "field 'videoShareIv'", ImageView.class);
        target.videoShareLyClose = Utils.findRequiredViewAsType(source, R.id.share_video_ly_close, "field 'videoShareLyClose'", ImageView.class);
        target.shareWithWeChatTv = Utils.findRequiredViewAsType(source, R.id.share_with_wechat_tv, "field 'shareWithWeChatTv'", TextView.class);
        target.shareWithMomentsTv = Utils.findRequiredViewAsType(source, R.id.share_with_moments_tv, "field 'shareWithMomentsTv'", TextView.class);
        target.shareWithQQTv = Utils.findRequiredViewAsType(source, R.id.share_with_qq_tv, "field 'shareWithQQTv'", TextView.class);
        target.shareWithQZoneTv = Utils.findRequiredViewAsType(source, R.id.share_with_qzone_tv, "field 'shareWithQZoneTv'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab_layout, "field 'bottomLayout'", ConstraintLayout.class);
        // Looked up without a type, so any View with this id is accepted.
        target.bottomTopline = Utils.findRequiredView(source, R.id.top_line, "field 'bottomTopline'");
        target.earnMoneyTipIv = Utils.findRequiredViewAsType(source, R.id.iv_tips_show_earn_money, "field 'earnMoneyTipIv'", ImageView.class);
        // Must be a ProgressBar or a subclass of it.
        target.videoUploadProcessBar = Utils.findRequiredViewAsType(source, R.id.video_upload_process_bar, "field 'videoUploadProcessBar'", ProgressBar.class);
        target.videoUploadProgressTv = Utils.findRequiredViewAsType(source, R.id.video_upload_process_tv, "field 'videoUploadProgressTv'", TextView.class);
        target.videoUploadIv = Utils.findRequiredViewAsType(source, R.id.video_upload_iv, "field 'videoUploadIv'", ImageView.class);
        // Last lookup; after it every listed field holds a view.
        target.videoUploadLy = Utils.findRequiredViewAsType(source, R.id.video_upload_ly, "field 'videoUploadLy'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Local copy, so the fields can still be cleared after the instance field is nulled.
        MainActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Released before the fields are cleared, so from here on this binding holds no reference
        // to the activity.
        this.target = null;

        // Nulls each field the constructor set, in the same order, so the activity stops holding
        // its views; anything that reads them afterwards gets null.
        target.rl_tab_home = null;
        target.fl_content = null;
        target.rl_tab_capture_video = null;
        target.rl_tab_mime = null;
        target.tv_tab_find = null;
        target.tv_tab_home = null;
        target.tv_tab_information = null;
        target.tv_tab_mime = null;
        target.iv_tab_find = null;
        target.iv_tab_home = null;
        target.iv_tab_information = null;
        target.iv_tab_mime = null;
        target.iv_tab_capture_video = null;
        target.mIvInformationRedpacket = null;
        target.mLlTipsInformation = null;
        target.mTvInformationNum = null;
        target.mTvInformationPraise = null;
        target.mTvInformationComment = null;
        target.mTvInformationSystem = null;
        target.mTvInformationFans = null;
        target.mLlChatRoomComingTip = null;
        target.videoShareLy = null;
        target.videoShareIv = null;
        target.videoShareLyClose = null;
        target.shareWithWeChatTv = null;
        target.shareWithMomentsTv = null;
        target.shareWithQQTv = null;
        target.shareWithQZoneTv = null;
        target.rootView = null;
        target.bottomLayout = null;
        target.bottomTopline = null;
        target.earnMoneyTipIv = null;
        target.videoUploadProcessBar = null;
        target.videoUploadProgressTv = null;
        target.videoUploadIv = null;
        target.videoUploadLy = null;
    }
}
