package com.lormevio.youle.home.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.find.bean.ContactCountBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/** The shell and home calls of the app's server: sign, greet, hourly gold, start-up tasks. */
public interface HomeService {

    /** Signs in for today; answers the gold earned. */
    @POST("home/sign")
    Observable<BaseResponse<Integer>> sign();

    /** Today's greeting for the signed-in user; empty when there is none left to show. */
    @GET("home/greet")
    Observable<BaseResponse<String>> greet();

    /** Whether the hourly (and four-hour box) gold can be taken now. */
    @GET("home/gold/status")
    Observable<BaseResponse<GoldHandler>> goldStatus();

    /** Takes the gold that is ready; answers the gold earned. */
    @POST("home/gold/receive")
    Observable<BaseResponse<Integer>> receiveGold();

    /** Videos of followed users not yet seen. */
    @GET("home/follow/unread")
    Observable<BaseResponse<Integer>> followUnreadCount();

    @FormUrlEncoded
    @POST("app/device")
    Observable<BaseResponse<Integer>> uploadDeviceInfo(@Field("imei") String imei, @Field("mac") String mac);

    /** Records a refresh of the signed-in user's token; answers 1. */
    @POST("account/token/refresh")
    Observable<BaseResponse<Integer>> refreshToken();

    /** Contacts of the phone newly registered on the app. */
    @GET("contact/count")
    Observable<BaseResponse<ContactCountBean>> contactCount();
}
