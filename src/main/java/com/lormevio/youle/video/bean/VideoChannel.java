package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/**
 * Which list a feed shows; the type selects it (1 is the recommend feed, 0 a single video
 * looked up by id).
 */
public class VideoChannel extends BaseBean {

    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
