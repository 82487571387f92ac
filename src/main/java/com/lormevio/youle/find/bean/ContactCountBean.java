package com.lormevio.youle.find.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** How many of the user's contacts joined since the last look. */
public class ContactCountBean extends BaseBean {

    @SerializedName("new_user_count")
    private int new_user_count;

    public int getNew_user_count() {
        return new_user_count;
    }
}
