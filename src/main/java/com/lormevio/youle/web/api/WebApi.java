package com.lormevio.youle.web.api;

import android.content.Context;

/**
 * Opens web pages inside the app.
 */
public interface WebApi {

    /** Opens url under the given title; the share fields go unused, as the plain page has no share. */
    void startWebView(Context context, String url, String title, String shareTitle, String shareDesc,
                      String shareImageUrl, String shareUrl);

    /** Opens url; with showTitle the title bar shows the page's own title. */
    void startWebView(Context context, boolean showTitle, String url);
}
