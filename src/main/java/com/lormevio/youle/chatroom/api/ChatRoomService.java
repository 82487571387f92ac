package com.lormevio.youle.chatroom.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.IMMapKey;
import com.lormevio.youle.chatroom.bean.RoomMemberBean;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The chat room calls of the app's server. A room is named by its IM group id. */
public interface ChatRoomService {

    /** The signed-in user's IM signature. */
    @GET("im/usersig")
    Observable<BaseResponse<IMMapKey>> userSig();

    /** The room as the signed-in user sees it (block is theirs). */
    @GET("chatroom/info")
    Observable<BaseResponse<ChatRoomBean>> roomInfo(@Query("group_id") int groupId);

    /** The mic queue: the holder first, then the waiting users in turn. */
    @GET("chatroom/mic/list")
    Observable<BaseResponse<List<UserBean>>> micList(@Query("group_id") int groupId);

    /** Moves a waiting user to the front of the queue (owner or admin); answers their old place. */
    @FormUrlEncoded
    @POST("chatroom/mic/jump")
    Observable<BaseResponse<Integer>> jumpQueue(@Field("group_id") int groupId, @Field("user_id") long userId);

    /** Takes the mic from its holder (owner or admin). */
    @FormUrlEncoded
    @POST("chatroom/mic/hold")
    Observable<BaseResponse<Object>> holdMic(@Field("group_id") int groupId, @Field("user_id") long userId);

    /** The signed-in user leaves the queue. */
    @FormUrlEncoded
    @POST("chatroom/mic/discard")
    Observable<BaseResponse<Object>> discardMic(@Field("group_id") int groupId);

    /** Removes a user from the queue (owner or admin). */
    @FormUrlEncoded
    @POST("chatroom/mic/kick")
    Observable<BaseResponse<Object>> kickMic(@Field("group_id") int groupId, @Field("user_id") long userId);

    /** unlimited 1 lifts the user's mic time limit, 0 restores it (owner or admin). */
    @FormUrlEncoded
    @POST("chatroom/mic/unlimited")
    Observable<BaseResponse<Object>> unlimitedMicTime(@Field("group_id") int groupId, @Field("user_id") long userId,
                                                      @Field("unlimited") int unlimited);

    /** A user of the room with their follow, manager, block and forbid-speech state. */
    @GET("chatroom/member")
    Observable<BaseResponse<RoomMemberBean>> member(@Query("group_id") int groupId, @Query("user_id") long userId);

    @FormUrlEncoded
    @POST("chatroom/report")
    Observable<BaseResponse<Object>> report(@Field("group_id") int groupId, @Field("user_id") long userId);

    /**
     * Sets (1) or clears (0) one of a user's flags in the room: "admin" (owner only), "block" or
     * "forbid" (owner or admin); answers the member as it now is.
     */
    @FormUrlEncoded
    @POST("chatroom/member/set")
    Observable<BaseResponse<RoomMemberBean>> setMember(@Field("group_id") int groupId, @Field("user_id") long userId,
                                                       @Field("flag") String flag, @Field("value") int value);

    /** Puts a user out of the room (owner or admin). */
    @FormUrlEncoded
    @POST("chatroom/kick")
    Observable<BaseResponse<Object>> kick(@Field("group_id") int groupId, @Field("user_id") long userId);
}
