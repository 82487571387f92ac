package com.lormevio.youle.information.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/** One comment on a video and its author; id is the paging cursor (last_id) of comment lists. */
public class CommentBean extends BaseBean {

    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;
    @SerializedName("user")
    private UserBean user;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserBean getUser() {
        return user;
    }
}
