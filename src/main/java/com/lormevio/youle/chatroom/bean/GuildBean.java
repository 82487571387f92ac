package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/** A chat room shown as a feed row: the room (group) id and the user whose avatar is its cover. */
public class GuildBean extends BaseBean {

    @SerializedName("group_id")
    private int groupId;
    @SerializedName("user")
    private UserBean user;

    public int getGroupId() {
        return groupId;
    }

    public UserBean getUser() {
        return user;
    }
}
