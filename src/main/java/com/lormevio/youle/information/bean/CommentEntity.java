package com.lormevio.youle.information.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments. last_id is the cursor to ask for the next page with, has_more whether one
 * follows, total the video's comment count. A sent comment comes back as a page holding it alone.
 */
public class CommentEntity extends BaseBean {

    @SerializedName("list")
    private List<CommentBean> list;
    @SerializedName("last_id")
    private long lastId;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("total")
    private int total;

    public long getLastId() {
        return lastId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotal() {
        return total;
    }

    /** The comments of this page, never null. */
    public List<CommentBean> parseComment() {
        List<CommentBean> comments = new ArrayList<>();
        if (list != null) {
            for (CommentBean comment : list) {
                if (comment != null) {
                    comments.add(comment);
                }
            }
        }
        return comments;
    }
}
