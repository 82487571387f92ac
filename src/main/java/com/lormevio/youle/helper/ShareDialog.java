/*
 * Sets up a dialog pinned to the bottom of the window at full width, with all eight buttons routed
 * to one onClick. The two WeChat buttons give the share listener a ShareSDK platform name and
 * leave the dialog open. Every other button dismisses first and then calls its own listener if one
 * is set, so cancel only dismisses. The caller sets the visibility of delete, report, copy link
 * and costar, while the save button follows whether its listener is set.
 */
package com.lormevio.youle.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lormevio.youle.R;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom share panel: WeChat friends and moments, then copy link, save to phone, costar, delete
 * and report. Save to phone shows only once its listener is set; costar only when asked for.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface OnShareListener {
        /**
         * platform is Wechat.NAME for friends or WechatMoments.NAME for moments.
         */
        void share(String platform);
    }

    public interface OnCopyLinkListener {
        void copyLink();
    }

    public interface OnSaveToPhoneListener {
        void saveToPhone();
    }

    public interface OnCostarListener {
        void costar();
    }

    public interface OnDeleteListener {
        void delete();
    }

    public interface OnReportListener {
        void report();
    }

    private OnShareListener mOnShareListener;
    private OnCopyLinkListener mOnCopyLinkListener;
    private OnSaveToPhoneListener mOnSaveToPhoneListener;
    private OnCostarListener mOnCostarListener;
    private OnDeleteListener mOnDeleteListener;
    private OnReportListener mOnReportListener;

    public ShareDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after the content so the dialog spans the screen width instead of wrapping its
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each id must exist in dialog_share, or findViewById returns null and the constructor
        // fails.
        int[] ids = {R.id.share_wechat_tv, R.id.share_moments_tv, R.id.share_copy_link_tv, R.id.share_save_tv,
                R.id.share_costar_tv, R.id.share_delete_tv, R.id.share_report_tv, R.id.share_cancel_tv};
        // A single listener serves all buttons, and onClick tells them apart by view id.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void setVisibility(int id, boolean visible) {
        // GONE, not INVISIBLE, so hidden buttons take no space in the panel.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDeleteVisibility(boolean visible) {
        setVisibility(R.id.share_delete_tv, visible);
    }

    public void setReportVisibility(boolean visible) {
        setVisibility(R.id.share_report_tv, visible);
    }

    public void setCopyLinkVisibility(boolean visible) {
        setVisibility(R.id.share_copy_link_tv, visible);
    }

    public void setCostarVisibility(boolean visible) {
        setVisibility(R.id.share_costar_tv, visible);
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    public void setOnCopyLinkListener(OnCopyLinkListener listener) {
        mOnCopyLinkListener = listener;
    }

    public void setOnSaveToPhoneListener(OnSaveToPhoneListener listener) {
        mOnSaveToPhoneListener = listener;
        // Passing null hides the save button again.
        setVisibility(R.id.share_save_tv, listener != null);
    }

    public void setOnCostarListener(OnCostarListener listener) {
        mOnCostarListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setOnReportListener(OnReportListener listener) {
        mOnReportListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two share buttons are handled before the dismiss below, so the panel stays open
        // while sharing starts.
        if (id == R.id.share_wechat_tv || id == R.id.share_moments_tv) {
            if (mOnShareListener != null) {
                // The friends button maps to Wechat.NAME and the moments button to
                // WechatMoments.NAME.
                mOnShareListener.share(id == R.id.share_wechat_tv ? Wechat.NAME : WechatMoments.NAME);
            }
            return;
        }
        // The other actions close the panel first; delete and report then ask for confirmation.
        dismiss();
        // Only one branch runs. Cancel matches none of them, and a button whose listener is null
        // still closes the panel but does nothing else.
        if (id == R.id.share_copy_link_tv && mOnCopyLinkListener != null) {
            mOnCopyLinkListener.copyLink();
        } else if (id == R.id.share_save_tv && mOnSaveToPhoneListener != null) {
            mOnSaveToPhoneListener.saveToPhone();
        } else if (id == R.id.share_costar_tv && mOnCostarListener != null) {
            mOnCostarListener.costar();
        } else if (id == R.id.share_delete_tv && mOnDeleteListener != null) {
            mOnDeleteListener.delete();
        } else if (id == R.id.share_report_tv && mOnReportListener != null) {
            mOnReportListener.report();
        }
    }
}
