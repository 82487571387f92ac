/*
 * Fetches grid pages and chat-room details from VideoListService. Each call goes through
 * RxHelper.handleResult, which turns the BaseResponse wrapper into the Observable of its payload
 * that the presenter gets.
 */
package com.lormevio.youle.video.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.video.api.VideoListService;
import com.lormevio.youle.video.bean.VideoEntity;
import com.lormevio.youle.video.contract.VideoGridContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class VideoGridModel implements VideoGridContract.Model {

    @Override
    public Observable<VideoEntity> loadGrid(String type, long id, int offset) {
        // Builds a new service proxy on each call. The size is always VideoGridContract.PAGE_SIZE,
        // so callers choose only type, id and offset.
        return VideoShareAPI.create(VideoListService.class).grid(type, id, offset, VideoGridContract.PAGE_SIZE)
                .compose(RxHelper.<VideoEntity>handleResult());
    }

    @Override
    public Observable<ChatRoomBean> loadRoomInfo(int groupId) {
        return VideoShareAPI.create(VideoListService.class).roomInfo(groupId).compose(RxHelper.<ChatRoomBean>handleResult());
    }
}
