/*
 * Asks the server for a channel's top users, starting at the first and taking at most TOP_SIZE.
 */
package com.lormevio.youle.find.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.find.api.TopUserService;
import com.lormevio.youle.find.contract.TopUserListContract;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class TopUserListModel implements TopUserListContract.Model {

    /** A top list shows this many users. */
    public static final int TOP_SIZE = 50;

    @Override
    public Observable<List<UserBean>> getTopUsers(int channelId) {
        // The offset is always 0, so only the first 50 users are ever requested. handleResult
        // turns each BaseResponse into the bare list, as the return type shows.
        return VideoShareAPI.create(TopUserService.class).getTopUsers(channelId, 0, TOP_SIZE).compose(RxHelper.handleResult());
    }
}
