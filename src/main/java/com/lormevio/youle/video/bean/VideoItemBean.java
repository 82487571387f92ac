/*
 * Holds one row of a feed or grid page, which Gson fills from the server's JSON by the serialized
 * names. VideoEntity.parseVideo reads type and video to keep only video rows, and treats a null
 * type as a video.
 */
package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.app.bean.AdvertisingBean;
import com.lormevio.youle.chatroom.bean.GuildBean;
import com.lormevio.youle.event.bean.EventBean;

/**
 * One row of a feed or grid. type names which member is filled: "video", "advertising",
 * "chat_room", "activity" (an event), "web" or "draft" (a local video).
 */
public class VideoItemBean extends BaseBean {

    @SerializedName("type")
    private String type;
    @SerializedName("video")
    private VideoBean video;
    @SerializedName("activity")
    private EventBean event;
    @SerializedName("web")
    private WebBean web;
    @SerializedName("advertising")
    private AdvertisingBean advertisingBean;
    @SerializedName("chat_room")
    private GuildBean guildBean;

    /**
     * Gson uses this constructor when it builds rows from the server's answer.
     */
    public VideoItemBean() {
    }

    /**
     * Builds a row on the client, as VideoUtil does with "video". The event, web, advertising and
     * chat-room members stay null.
     */
    public VideoItemBean(String type, VideoBean video) {
        this.type = type;
        this.video = video;
    }

    public String getType() {
        return type;
    }

    /**
     * Null on rows of other types, so readers such as parseVideo check it before use.
     */
    public VideoBean getVideo() {
        return video;
    }

    public EventBean getEvent() {
        return event;
    }

    public WebBean getWeb() {
        return web;
    }

    public AdvertisingBean getAdvertisingBean() {
        return advertisingBean;
    }

    public GuildBean getGuildBean() {
        return guildBean;
    }
}
