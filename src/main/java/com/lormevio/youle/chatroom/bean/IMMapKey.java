package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** The IM signature the server issues for the signed-in user. */
public class IMMapKey extends BaseBean {

    @SerializedName("user_sig")
    private String user_sig;

    public String getUser_sig() {
        return user_sig;
    }
}
