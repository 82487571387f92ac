package com.lormevio.youle.video.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.video.bean.VideoEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The feed and grid calls of the app's server. */
public interface VideoListService {

    /** A page of a channel's feed from offset: type 1 recommend, 2 channel, 3 live rooms. */
    @GET("video/feed")
    Observable<BaseResponse<VideoEntity>> feed(@Query("type") int type, @Query("offset") int offset, @Query("size") int size);

    /** Videos of the users the signed-in user follows, newest first. */
    @GET("video/follow")
    Observable<BaseResponse<VideoEntity>> followVideos(@Query("offset") int offset, @Query("size") int size);

    /** A grid page: type "user", "event" or "music" with that id (user 0 = the signed-in user). */
    @GET("video/grid")
    Observable<BaseResponse<VideoEntity>> grid(@Query("type") String type, @Query("id") long id, @Query("offset") int offset, @Query("size") int size);

    /** Counts a share; answers the share count. */
    @FormUrlEncoded
    @POST("video/share")
    Observable<BaseResponse<Integer>> share(@Field("video_id") long videoId);

    /** The gold the signed-in user gets for watching and sharing this video. */
    @GET("video/motivation")
    Observable<BaseResponse<MotivationProgressBean>> motivation(@Query("video_id") long videoId);

    /** The chat room with this group id. */
    @GET("video/room")
    Observable<BaseResponse<ChatRoomBean>> roomInfo(@Query("group_id") int groupId);
}
