package com.lormevio.youle.videoshare.api;

import android.text.TextUtils;

import com.lormevio.common.base.BaseApplication;
import com.lormevio.youle.R;
import com.lormevio.youle.account.business.AccountManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services (Gson, RxJava 1) against the server named by the setting:
 * system property "youle.server" if set, else the string resource server_base_url. The signed-in
 * account's token goes in the "token" header of every call.
 */
public class VideoShareAPI {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    private static VideoService sDefault;

    public static synchronized VideoService getDefault() {
        if (sDefault == null || !baseUrl().equals(sBaseUrl)) {
            sDefault = create(VideoService.class);
        }
        return sDefault;
    }

    public static synchronized <S> S create(Class<S> service) {
        String url = baseUrl();
        if (sRetrofit == null || !url.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                String token = new AccountManager().getToken();
                return chain.proceed(TextUtils.isEmpty(token) ? chain.request()
                        : chain.request().newBuilder().header("token", token).build());
            }).build();
            sRetrofit = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            sBaseUrl = url;
        }
        return sRetrofit.create(service);
    }

    public static String baseUrl() {
        String url = System.getProperty("youle.server");
        if (TextUtils.isEmpty(url)) {
            url = BaseApplication.getContext().getString(R.string.server_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
