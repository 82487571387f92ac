/*
 * Sends the sign-in request through the account service; RxHelper.handleResult turns the server's
 * wrapped response into the bare account the presenter receives.
 */
package com.lormevio.youle.account.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.account.api.AccountService;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.contract.LoginContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import rx.Observable;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<AccountBean> login(String phone, String nickname) {
        return VideoShareAPI.create(AccountService.class).login(phone, nickname).compose(RxHelper.handleResult());
    }
}
