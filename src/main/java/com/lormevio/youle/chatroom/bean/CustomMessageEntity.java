package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/**
 * A command sent through the IM relay (ApplyMic, AgreeConnectMic, ApplyDeliverMic, ...). liveType
 * carries the mic kind, or the stream address for AgreeConnectMic; user_id is the user a group
 * command acts on.
 */
public class CustomMessageEntity extends BaseBean {

    @SerializedName("command")
    private String command;
    @SerializedName("from_user_id")
    private long fromUserId;
    @SerializedName("to_user_id")
    private long toUserId;
    @SerializedName("user_id")
    private long user_id;
    @SerializedName("live_type")
    private String liveType;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }
}
