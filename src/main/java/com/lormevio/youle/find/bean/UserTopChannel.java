package com.lormevio.youle.find.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** One tab of the top-users screen: its name and the channel id its list is asked for with. */
public class UserTopChannel extends BaseBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
