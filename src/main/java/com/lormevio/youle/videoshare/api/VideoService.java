package com.lormevio.youle.videoshare.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.information.bean.CommentEntity;
import com.lormevio.youle.video.bean.VideoEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The video calls of the app's server (VideoShareAPI.getDefault()). */
public interface VideoService {

    /** Comments newest first: size of them older than comment last_id (0 = from the newest). */
    @GET("video/comment/list")
    Observable<BaseResponse<CommentEntity>> getVideoCommentList(@Query("video_id") long videoId, @Query("last_id") int lastId, @Query("size") int size);

    /** Answers the new comment. */
    @FormUrlEncoded
    @POST("video/comment/send")
    Observable<BaseResponse<CommentEntity>> sendComment(@Field("video_id") long videoId, @Field("reply_id") long replyId, @Field("content") String content);

    /** Counts a play; answers the play count. */
    @FormUrlEncoded
    @POST("video/play")
    Observable<BaseResponse<Integer>> videoPlayer(@Field("video_id") long videoId);

    /** Favors (1) or unfavors (0); answers the favor count. */
    @FormUrlEncoded
    @POST("video/favor")
    Observable<BaseResponse<Integer>> videoFavor(@Field("video_id") long videoId, @Field("is_favor") int isFavor);

    /** Stores a report; answers its id. */
    @FormUrlEncoded
    @POST("video/report")
    Observable<BaseResponse<Integer>> report(@Field("type") int type, @Field("to_user_id") long toUserId, @Field("video_id") long videoId,
                                             @Field("content") String content, @Field("image_url") String imageUrl);

    /** Deletes the signed-in user's video; answers 1. */
    @FormUrlEncoded
    @POST("video/delete")
    Observable<BaseResponse<Integer>> videoDelete(@Field("video_id") long videoId);

    @GET("video/info")
    Observable<BaseResponse<VideoEntity>> getVideoById(@Query("video_id") long videoId);

    /** Stores how much of the video was watched; answers the video's watch report count. */
    @FormUrlEncoded
    @POST("video/watch")
    Observable<BaseResponse<Integer>> collectVideoWatch(@Field("video_id") long videoId, @Field("percentage") float percentage);
}
