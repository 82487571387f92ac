package com.lormevio.youle.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.common.baserx.RxBus;
import com.lormevio.youle.app.api.AppApiImp;
import com.lormevio.youle.video.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: starts the image pipeline that the screens' SimpleDraweeViews need and
 * fetches the server's settings; their arrival is the home screen's cue to greet (a failed fetch
 * is silent).
 */
public class VideoShareApplication extends BaseApplication {

    /** The videos a grid hands to VideoPlayerActivity, and the last location fix. */
    private List<VideoBean> mVideoList = new ArrayList<>();
    private double mLat;
    private double mLon;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        new AppApiImp().requestAppConfig().subscribe(config -> RxBus.getInstance().post("rxbus_event_greet", true), e -> { });
    }

    public List<VideoBean> getVideoList() {
        return mVideoList;
    }

    public void setVideoList(List<VideoBean> videoList) {
        mVideoList = videoList;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public void setLon(double lon) {
        mLon = lon;
    }
}
