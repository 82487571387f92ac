package com.lormevio.youle.video.business;

import com.lormevio.youle.video.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/** The recommend feed's videos loaded so far, kept for screens that open the feed at a position. */
public class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();
    private final List<VideoBean> mAddedVideoList = new ArrayList<>();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public List<VideoBean> getAddedVideoList() {
        return new ArrayList<>(mAddedVideoList);
    }

    public void setVideoList(List<VideoBean> list, boolean append) {
        if (!append) mAddedVideoList.clear();
        mAddedVideoList.addAll(list);
    }
}
