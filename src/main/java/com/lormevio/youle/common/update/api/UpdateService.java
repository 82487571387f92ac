package com.lormevio.youle.common.update.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.common.update.bean.UpdateBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface UpdateService {

    /** The newest version; its version_code is above version_code when an update exists. */
    @GET("app/update")
    Observable<BaseResponse<UpdateBean>> checkUpdate(@Query("version_code") int versionCode);
}
