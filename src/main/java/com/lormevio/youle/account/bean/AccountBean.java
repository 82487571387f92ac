package com.lormevio.youle.account.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/** The signed-in account: its user id, the token that authorises requests, the profile and the IM signature. */
public class AccountBean extends BaseBean {

    @SerializedName("uid")
    private long uid;
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("user_sig")
    private String userSig;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
