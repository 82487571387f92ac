/*
 * Holds an event that videos join, mapped from the response keys given in the SerializedName
 * annotations: id, title, cover, the number of users taking part and the user who created it.
 */
package com.lormevio.youle.event.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.user.bean.UserBean;

/** An event (topic) that videos join: title, cover, how many users took part and who started it. */
public class EventBean extends BaseBean {

    @SerializedName("event_id")
    private long eventId;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private String cover;
    @SerializedName("user_count")
    private int userCount;
    /**
     * This is the creator's user record, nested in the event object under create_user.
     */
    @SerializedName("create_user")
    private UserBean create_user;

    public long getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getUserCount() {
        return userCount;
    }

    public UserBean getCreate_user() {
        return create_user;
    }
}
