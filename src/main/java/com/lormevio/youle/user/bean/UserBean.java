package com.lormevio.youle.user.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;

/**
 * A user as the server sends it. Two beans are equal when their ids are, so lists of users (mic
 * queue, seats) can find and remove the same person however the bean was obtained.
 */
public class UserBean extends BaseBean {

    public static final int STATE_FOLLOW_NOT = 0;
    public static final int STATE_FOLLOW_DONE = 1;

    @SerializedName("id")
    private long id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("avatar_thumb")
    private String avatarThumb;
    @SerializedName("is_follow")
    private int is_follow;
    @SerializedName("online")
    private boolean online;
    /** true while the user is live (pushing a stream) in the online chat room */
    @SerializedName("online_status")
    private boolean onlineStatus;
    @SerializedName("online_chat_room")
    private ChatRoomBean onlineChatRoom;
    @SerializedName("play_url_rtmp")
    private String play_url_rtmp;
    @SerializedName("play_url_rtmp_acc")
    private String play_url_rtmp_acc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Falls back to the full avatar when the server sent no thumbnail. */
    public String getAvatarThumb() {
        return avatarThumb == null || avatarThumb.isEmpty() ? avatar : avatarThumb;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public ChatRoomBean getOnlineChatRoom() {
        return onlineChatRoom;
    }

    public String getPlay_url_rtmp() {
        return play_url_rtmp;
    }

    public String getPlay_url_rtmp_acc() {
        return play_url_rtmp_acc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserBean && ((UserBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
