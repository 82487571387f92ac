/*
 * Sends a follow or unfollow as is_follow 1 or 0 and unwraps the server's answer into the new
 * follow state; startView opens the video grid of that user's videos.
 */
package com.lormevio.youle.user.api;

import android.content.Context;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class UserApiImp implements UserApi {

    @Override
    public Observable<Integer> followUser(long userId, boolean isFollow) {
        return VideoShareAPI.create(UserService.class).follow(userId, isFollow ? 1 : 0).compose(RxHelper.handleResult());
    }

    @Override
    public void startView(Context context, long userId) {
        com.lormevio.youle.video.view.VideoGridActivity.start(context, "user", userId);
    }
}
