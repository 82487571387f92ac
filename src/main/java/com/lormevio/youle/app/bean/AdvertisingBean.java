package com.lormevio.youle.app.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** An ad slot: the ad network's app (media) id and its placement (third) id. */
public class AdvertisingBean extends BaseBean {

    @SerializedName("media_id")
    private String mediaId;
    @SerializedName("third_id")
    private String thirdId;

    public String getMediaId() {
        return mediaId;
    }

    public String getThirdId() {
        return thirdId;
    }
}
