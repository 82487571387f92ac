/*
 * Gson fills these fields from the server's answer to a publish by their SerializedName keys; with
 * getters only, the values come solely from parsing.
 */
package com.lormevio.youle.camera.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/** What the server answers to a published video: the text and links its share panel uses. */
public class PublishVideoResponseBean extends BaseBean {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * The underscore field and getter names follow the JSON keys.
     */
    @SerializedName("cover_pic_url")
    private String cover_pic_url;
    @SerializedName("share_url")
    private String share_url;
    /**
     * share_type is kept as a plain number; the code here gives it no meaning.
     */
    @SerializedName("share_type")
    private int shareType;
    @SerializedName("share_page")
    private String sharePage;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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
}
