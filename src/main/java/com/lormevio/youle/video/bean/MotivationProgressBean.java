package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.app.bean.AdvertisingBean;

/** The gold a watched video earns, the share reward so far, and the ad shown with them. */
public class MotivationProgressBean extends BaseBean {

    @SerializedName("video_gold")
    private int videoGold;
    @SerializedName("share_gold")
    private int shareGold;
    @SerializedName("share_user_count")
    private int shareUserCount;
    /** 1 when the share reward stage has just started */
    @SerializedName("is_new_share_stage")
    private int isNewShareStage;
    @SerializedName("video_ad")
    private AdvertisingBean videoAd;

    public int getVideoGold() {
        return videoGold;
    }

    public int getShareGold() {
        return shareGold;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public int getIsNewShareStage() {
        return isNewShareStage;
    }

    public AdvertisingBean getVideoAd() {
        return videoAd;
    }
}
