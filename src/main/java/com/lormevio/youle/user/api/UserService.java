package com.lormevio.youle.user.api;

import com.lormevio.common.basebean.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The user calls of the app's server. */
public interface UserService {

    /** is_follow 1 follows, 0 unfollows; answers the follow state. */
    @FormUrlEncoded
    @POST("user/follow")
    Observable<BaseResponse<Integer>> follow(@Field("user_id") long userId, @Field("is_follow") int isFollow);
}
