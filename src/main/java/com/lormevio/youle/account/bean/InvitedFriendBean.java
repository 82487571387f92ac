package com.lormevio.youle.account.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/**
 * A row of the invited-friends pages: an invited friend (user, create_time), a reward (title,
 * amount, create_time) or a week's top inviter (user, invite_count).
 */
public class InvitedFriendBean extends BaseBean {

    @SerializedName("id")
    private long id;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("title")
    private String title;
    @SerializedName("amount")
    private int amount;
    @SerializedName("invite_count")
    private int invite_count;
    @SerializedName("create_time")
    private long create_time;

    public UserBean getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public long getCreate_time() {
        return create_time;
    }
}
