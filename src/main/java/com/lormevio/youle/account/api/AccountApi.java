package com.lormevio.youle.account.api;

import android.content.Context;
import android.os.Bundle;

import com.lormevio.youle.account.bean.AccountBean;

/** The signed-in account and the way to the sign-in screen. */
public interface AccountApi {

    boolean isLogin();

    long getUserId();

    AccountBean getAccount();

    void saveAccount(AccountBean account);

    String getUserSig();

    void clearUserSig();

    boolean needShowEarnMoneyTip();

    void setNeedShowEarnMoney(boolean need);

    /** True when signed in; otherwise opens the sign-in screen and answers false. */
    boolean loginJump(Context context);

    /**
     * Like loginJump, with extras for the sign-in screen; when signed in, opens target (if not null)
     * with the extras instead.
     */
    boolean loginJumpForView(Context context, Class<?> target, Bundle extras);
}
