package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** A web page tile in a grid: its picture and the page it opens. */
public class WebBean extends BaseBean {

    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("url")
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
