package com.lormevio.youle.account.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** State of the hourly gold box: can_click is 1 when it may be opened now. */
public class GoldHandler extends BaseBean {

    @SerializedName("can_click")
    private int canClick;

    public int getCanClick() {
        return canClick;
    }
}
