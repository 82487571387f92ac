package com.lormevio.common.utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageUtil {

    /** Loads the image at url into view; an empty url clears it. */
    public static void showThumb(String url, SimpleDraweeView view) {
        view.setImageURI(url == null || url.isEmpty() ? null : url);
    }
}
