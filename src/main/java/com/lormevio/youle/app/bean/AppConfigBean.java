package com.lormevio.youle.app.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/**
 * Settings the server hands the app: whether home shows the live tab, whether watch rewards are
 * on and at which watch percentage they are asked for, and whether today's sign-in is done.
 */
public class AppConfigBean extends BaseBean {

    @SerializedName("home_show_tab_live")
    private int homeShowTabLive;
    @SerializedName("motivation_use")
    private int motivationUse;
    @SerializedName("motivation_progress_percentage")
    private int motivationProgressPercentage;
    @SerializedName("today_sign_status")
    private int todaySignStatus;

    public int getHomeShowTabLive() {
        return homeShowTabLive;
    }

    public int getMotivationUse() {
        return motivationUse;
    }

    public int getMotivationProgressPercentage() {
        return motivationProgressPercentage;
    }

    public int getTodaySignStatus() {
        return todaySignStatus;
    }
}
