/*
 * Turns plain videos into rows, so that video lists can feed screens that take VideoItemBean rows.
 */
package com.lormevio.youle.video.business;

import com.lormevio.youle.video.bean.VideoBean;
import com.lormevio.youle.video.bean.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoUtil {

    /** Wraps each video as a "video" row. */
    public static List<VideoItemBean> parseToVideoItemBeanList(List<VideoBean> list) {
        List<VideoItemBean> items = new ArrayList<>();
        for (VideoBean video : list) {
            // Rows follow the input one to one in order, and a null video still yields a row.
            items.add(new VideoItemBean("video", video));
        }
        return items;
    }
}
