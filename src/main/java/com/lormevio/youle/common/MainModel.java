/*
 * Wraps four HomeService calls for start-up. Each call builds the service through VideoShareAPI
 * and composes RxHelper.handleResult, so callers receive an Observable of the payload type.
 */
package com.lormevio.youle.common;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.find.bean.ContactCountBean;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

/** MainActivity's start-up calls: device info, token refresh, the gold box and contact count. */
public class MainModel {

    /**
     * A new service proxy is created on every call; no instance is kept.
     */
    private HomeService service() {
        return VideoShareAPI.create(HomeService.class);
    }

    public Observable<Integer> uploadDeviceInfo(String imei, String mac) {
        return service().uploadDeviceInfo(imei, mac).compose(RxHelper.<Integer>handleResult());
    }

    public Observable<Integer> accountRefreshToken() {
        return service().refreshToken().compose(RxHelper.<Integer>handleResult());
    }

    public Observable<GoldHandler> checkGoldStuas() {
        return service().goldStatus().compose(RxHelper.<GoldHandler>handleResult());
    }

    public Observable<ContactCountBean> getContactCount() {
        return service().contactCount().compose(RxHelper.<ContactCountBean>handleResult());
    }
}
