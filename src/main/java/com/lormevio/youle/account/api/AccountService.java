package com.lormevio.youle.account.api;

import com.lormevio.common.basebean.BaseResponse;
import com.lormevio.youle.account.bean.AccountBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The account calls of the app's server. */
public interface AccountService {

    /** Signs in by phone (a new phone makes a new user with the nickname); answers the account with its token. */
    @FormUrlEncoded
    @POST("account/login")
    Observable<BaseResponse<AccountBean>> login(@Field("phone") String phone, @Field("nickname") String nickname);
}
