/*
 * Gets each home call from a HomeService and reduces the server response to its data.
 */
package com.lormevio.youle.home.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.home.contract.HomeContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class HomeModel implements HomeContract.Model {

    private HomeService service() {
        // A service is created through VideoShareAPI on every call rather than kept in a field.
        return VideoShareAPI.create(HomeService.class);
    }

    @Override
    public Observable<GoldHandler> goldStatus() {
        // handleResult turns BaseResponse<GoldHandler> into the GoldHandler itself.
        return service().goldStatus().compose(RxHelper.<GoldHandler>handleResult());
    }

    @Override
    public Observable<Integer> receiveGold() {
        return service().receiveGold().compose(RxHelper.<Integer>handleResult());
    }

    @Override
    public Observable<Integer> sign() {
        return service().sign().compose(RxHelper.<Integer>handleResult());
    }
}
