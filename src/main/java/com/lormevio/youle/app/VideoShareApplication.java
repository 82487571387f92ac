package com.lormevio.youle.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lormevio.common.base.BaseApplication;

/**
 * The app's Application: starts the image pipeline that the screens' SimpleDraweeViews need.
 */
public class VideoShareApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
