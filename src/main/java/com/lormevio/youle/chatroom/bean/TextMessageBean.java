package com.lormevio.youle.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/**
 * One line of the room's chat. msgType: 0 text from nickName, 1 a notice (someone entered), 2 a
 * gift from one user to another, 3 text that @-mentions toUserName, 4 nickName took toUserName's
 * mic, 5 nickName moved toUserName up the queue.
 */
public class TextMessageBean extends BaseBean {

    @SerializedName("msg_type")
    private int msgType;
    @SerializedName("msg")
    private String msg;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("from_user_id")
    private long fromUserId;
    @SerializedName("from_user_name")
    private String fromUserName;
    @SerializedName("to_user_id")
    private long toUserId;
    @SerializedName("to_user_name")
    private String toUserName;

    public TextMessageBean() {
    }

    public TextMessageBean(int msgType, String msg, String nickName) {
        this.msgType = msgType;
        this.msg = msg;
        this.nickName = nickName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }
}
