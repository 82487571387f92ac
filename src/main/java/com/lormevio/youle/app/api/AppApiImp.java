package com.lormevio.youle.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.app.bean.AppConfigBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

/** The app's settings from the server, kept in preferences so screens can read them at once. */
public class AppApiImp {

    private static final String KEY_CONFIG = "app_config";

    private final SharedPreferences mPrefs = BaseApplication.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);

    /** The last settings fetched by requestAppConfig, or null before the first fetch. */
    public AppConfigBean loadAppConfig() {
        return new Gson().fromJson(mPrefs.getString(KEY_CONFIG, null), AppConfigBean.class);
    }

    /** Fetches the settings and keeps them for loadAppConfig. */
    public Observable<AppConfigBean> requestAppConfig() {
        return VideoShareAPI.create(AppService.class).getAppConfig().compose(RxHelper.<AppConfigBean>handleResult())
                .doOnNext(config -> mPrefs.edit().putString(KEY_CONFIG, new Gson().toJson(config)).apply());
    }
}
