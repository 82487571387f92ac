package com.lormevio.youle.user.api;

import android.content.Context;

import rx.Observable;

public interface UserApi {

    /** Follows (true) or unfollows the user; answers the new follow state (UserBean.STATE_FOLLOW_*). */
    Observable<Integer> followUser(long userId, boolean isFollow);

    /** Opens the user's page. */
    void startView(Context context, long userId);
}
