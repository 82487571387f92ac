/*
 * Loads the list of top-user channels from the server.
 */
package com.lormevio.youle.find.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.find.api.TopUserService;
import com.lormevio.youle.find.bean.UserTopChannel;
import com.lormevio.youle.find.contract.TopUserTabContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class TopUserTabModel implements TopUserTabContract.Model {

    @Override
    public Observable<List<UserTopChannel>> getChannels() {
        // handleResult maps the BaseResponse to the bare channel list that the presenter expects.
        return VideoShareAPI.create(TopUserService.class).getChannels().compose(RxHelper.handleResult());
    }
}
