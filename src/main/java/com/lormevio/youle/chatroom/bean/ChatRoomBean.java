package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

/** A chat room: its id, owner and admins, and block (above 0 while the signed-in user may not take the mic). */
public class ChatRoomBean extends BaseBean {

    @SerializedName("room_id")
    private int roomId;
    @SerializedName("owner")
    private UserBean owner;
    @SerializedName("admin")
    private List<UserBean> admin;
    @SerializedName("block")
    private int block;

    public int getRoomId() {
        return roomId;
    }

    public UserBean getOwner() {
        return owner;
    }

    public List<UserBean> getAdmin() {
        return admin;
    }

    public int getBlock() {
        return block;
    }
}
