package com.lormevio.youle.video.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of feed rows (videos mixed with ads, chat rooms, events, web items) as the server sends
 * it; has_more tells whether another page follows.
 */
public class VideoEntity extends BaseBean {

    @SerializedName("list")
    private List<VideoItemBean> list;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<VideoItemBean> getList() {
        return list == null ? new ArrayList<VideoItemBean>() : list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /** The videos of this page in order; rows of other types are left out. */
    public List<VideoBean> parseVideo() {
        List<VideoBean> videos = new ArrayList<>();
        for (VideoItemBean item : getList()) {
            if (item != null && item.getVideo() != null && (item.getType() == null || "video".equals(item.getType()))) {
                videos.add(item.getVideo());
            }
        }
        return videos;
    }
}
