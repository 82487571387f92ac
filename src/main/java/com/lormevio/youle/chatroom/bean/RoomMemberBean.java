package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/** A user of a room as the user card shows them: manager, blocked from the mic, forbidden to speak. */
public class RoomMemberBean extends BaseBean {

    @SerializedName("user")
    private UserBean user;
    @SerializedName("is_admin")
    private int isAdmin;
    @SerializedName("block")
    private int block;
    @SerializedName("forbid")
    private int forbid;

    public UserBean getUser() {
        return user;
    }

    public boolean isAdmin() {
        return isAdmin > 0;
    }

    public boolean isBlock() {
        return block > 0;
    }

    public boolean isForbid() {
        return forbid > 0;
    }
}
