/*
 * Builds the same four-key map (title, text, imageUrl, url) for every share and hands it to a new
 * ShareSDK platform object. That object is WechatMoments when the name equals WechatMoments.NAME,
 * and Wechat for any other name. The longer showVideoShare adds shareType, sharePage and a result
 * listener, while the other share calls pass no listener. copyLink works separately, writing plain
 * text to the system clipboard.
 */
package com.lormevio.youle.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares videos and the invite page to a WeChat platform through ShareSDK, and copies links.
 */
public class ShareHelper {

    private final Context mContext;

    public ShareHelper(Context context) {
        mContext = context;
    }

    public void showVideoShare(String platform, String title, String text, String imageUrl, String url) {
        // No listener is set, so the outcome of this share is not reported back.
        share(platform, params(title, text, imageUrl, url), null);
    }

    public void showVideoShare(String platform, String title, String text, String imageUrl, String url,
                               int shareType, String sharePage, PlatformActionListener listener) {
        HashMap<String, Object> params = params(title, text, imageUrl, url);
        // Added to the same map as the four common keys and sent along with them.
        params.put("shareType", shareType);
        params.put("sharePage", sharePage);
        share(platform, params, listener);
    }

    /** Shares the invite page, which carries the signed-in user's id. */
    public void showInviteFriend(String platform) {
        // The signed-in user's id is passed as the one format argument of the invite URL string.
        String url = mContext.getString(R.string.other_invite_url, String.valueOf(new AccountApiImp().getUserId()));
        // The invite share has no image, so imageUrl is null.
        share(platform, params(mContext.getString(R.string.other_invite_title),
                mContext.getString(R.string.other_invite_text), null, url), null);
    }

    public void copyLink(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip. The label describes the clip, and only text is what
        // gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    private static HashMap<String, Object> params(String title, String text, String imageUrl, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("text", text);
        params.put("imageUrl", imageUrl);
        params.put("url", url);
        return params;
    }

    private static void share(String platformName, HashMap<String, Object> params, PlatformActionListener listener) {
        // Any other name, including null or Wechat.NAME, goes to WeChat friends.
        Platform platform = WechatMoments.NAME.equals(platformName) ? new WechatMoments() : new Wechat();
        // listener may be null, as in the short share calls.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
