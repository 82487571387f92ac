package com.lormevio.youle.account.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.account.bean.InvitedFriendBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/** The invited-friends calls of the app's server. */
public interface WalletInvitedFriendsService {

    /** kind: "friends" (invited friends), "rewards" (invite rewards) or "week_top" (the week's top inviters). */
    @GET("invite/{kind}")
    Observable<BaseResponse<List<InvitedFriendBean>>> getList(@Path("kind") String kind, @Query("offset") int offset,
                                                              @Query("size") int size);
}
