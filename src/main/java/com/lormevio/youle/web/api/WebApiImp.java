/*
 * Implements WebApi by starting WebActivity with the URL, the title flag and the title as intent
 * extras. The titled overload always shows the title bar. The other passes a null title, so the
 * page's own title fills the bar.
 */
package com.lormevio.youle.web.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormevio.youle.web.view.WebActivity;

public class WebApiImp implements WebApi {

    @Override
    public void startWebView(Context context, String url, String title, String shareTitle, String shareDesc,
                             String shareImageUrl, String shareUrl) {
        start(context, url, true, title);
    }

    @Override
    public void startWebView(Context context, boolean showTitle, String url) {
        start(context, url, showTitle, null);
    }

    private void start(Context context, String url, boolean showTitle, String title) {
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_SHOW_TITLE, showTitle)
                .putExtra(WebActivity.EXTRA_TITLE, title);
        // A non-Activity context, such as the application, has no task of its own, so
        // startActivity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
