/*
 * Carries one video as Gson parses it, with the nested author, event and music beans, share and
 * costar data, and display counters. countText formats every shortened counter the same way, and
 * setFavor keeps favorCount in step with the favor flag, so a tap updates the shown count without
 * reloading the video.
 */
package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;
import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.user.bean.UserBean;

/**
 * One video with its author, event and music. The *Text getters format counts for display:
 * below 10000 as is, above as tenths of 万 ("1.2w").
 */
public class VideoBean extends BaseBean {

    @SerializedName("video_id")
    private long videoId;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("event")
    private EventBean event;
    @SerializedName("music")
    private MusicBean music;
    @SerializedName("description")
    private String description;
    @SerializedName("video_url")
    private String video_url;
    @SerializedName("cover_pic_url")
    private String cover_pic_url;
    @SerializedName("share_url")
    private String share_url;
    @SerializedName("share_type")
    private int shareType;
    @SerializedName("share_page")
    private String sharePage;
    @SerializedName("video_width")
    private int videoWidth;
    @SerializedName("video_height")
    private int videoHeight;
    @SerializedName("video_rotate")
    private int videoRotate;
    /** 1 when the signed-in user favors this video */
    @SerializedName("favor")
    private int favor;
    @SerializedName("favor_count")
    private int favorCount;
    @SerializedName("comment_count")
    private int comment_count;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("share_count")
    private int share_count;
    @SerializedName("point")
    private int point;
    @SerializedName("rank")
    private int rank;
    @SerializedName("top")
    private int top;
    @SerializedName("rec_request_id")
    private String recRequestId;
    @SerializedName("with_video_id")
    private long withVideoId;
    @SerializedName("with_user_id")
    private long withUserId;
    @SerializedName("with_nick_name")
    private String withNickName;
    /** "1" when others may film a costar video with this one */
    @SerializedName("with_video_auth")
    private String withVideoAuth;
    /** a local draft (never from the server) and how many drafts it stands for */
    private boolean local;
    private int localCount;

    /**
     * Below 10000 the count is printed as is, negative values included.
     */
    public static String countText(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division first drops the last three digits, then dividing by 10f leaves one
        // decimal: 12345 becomes 12, then 1.2, then "1.2w"; 10000 gives "1.0w", because a float
        // always prints a decimal.
        return (count / 1000) / 10f + "w";
    }

    public long getVideoId() {
        return videoId;
    }

    public long getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }

    public EventBean getEvent() {
        return event;
    }

    public MusicBean getMusic() {
        return music;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSharePage() {
        return sharePage;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    /**
     * Returns the int flag as stored; setFavor treats only 1 as favored.
     */
    public int isFavor() {
        return favor;
    }

    /** Changing the flag also moves the favor count by one, so the shown count follows a tap. */
    public void setFavor(int favor) {
        // Only a real change moves the count, so setting the same value again does nothing: going
        // from 0 to 1 with a count of 5 gives 6, while going from 1 to 1 leaves it at 5.
        if (favor != this.favor) {
            // Any value other than 1 counts as unfavoring, and the floor of 0 keeps an unfavor on
            // a count that is already 0 from going negative.
            favorCount = Math.max(0, favorCount + (favor == 1 ? 1 : -1));
        }
        this.favor = favor;
    }

    public String getFavorCountText() {
        return countText(favorCount);
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getCommentCountText() {
        return countText(comment_count);
    }

    public String getPlayCountText() {
        return countText(playCount);
    }

    /**
     * Replaces the stored number, so the next getShareCountText call shows the new value.
     */
    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getShareCountText() {
        return countText(share_count);
    }

    public int getPoint() {
        return point;
    }

    public String getPointText() {
        return countText(point);
    }

    public int getRank() {
        return rank;
    }

    public String getRankText() {
        // The rank is shown in full, not shortened the way the counters are.
        return String.valueOf(rank);
    }

    public int getTop() {
        return top;
    }

    public String getRecRequestId() {
        return recRequestId;
    }

    public long getWithVideoId() {
        return withVideoId;
    }

    public long getWithUserId() {
        return withUserId;
    }

    public String getWithNickName() {
        return withNickName;
    }

    public String getWithVideoAuth() {
        return withVideoAuth;
    }

    public boolean isLocal() {
        return local;
    }

    public int getLocalCount() {
        return localCount;
    }
}
