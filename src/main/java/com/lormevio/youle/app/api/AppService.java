package com.lormevio.youle.app.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.app.bean.AppConfigBean;

import retrofit2.http.GET;
import rx.Observable;

/** The app-wide calls of the app's server. */
public interface AppService {

    /** The app's settings as they stand for the signed-in user. */
    @GET("app/config")
    Observable<BaseResponse<AppConfigBean>> getAppConfig();
}
