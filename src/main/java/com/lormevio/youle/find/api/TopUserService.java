package com.lormevio.youle.find.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.find.bean.UserTopChannel;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The top-user calls of the app's server. */
public interface TopUserService {

    @GET("user/top/channels")
    Observable<BaseResponse<List<UserTopChannel>>> getChannels();

    /** A channel's users, best ranked first, from offset, at most size of them. */
    @GET("user/top/list")
    Observable<BaseResponse<List<UserBean>>> getTopUsers(@Query("channel_id") int channelId, @Query("offset") int offset,
                                                         @Query("size") int size);
}
