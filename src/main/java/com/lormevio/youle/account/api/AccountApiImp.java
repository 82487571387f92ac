/*
 * Delegates reads and writes to one AccountManager and gates screens behind sign-in:
 * loginJumpForView answers whether the user is signed in and, given a context, opens either the
 * target screen or the sign-in screen.
 */
package com.lormevio.youle.account.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.account.view.LoginActivity;

public class AccountApiImp implements AccountApi {

    /**
     * Each call reads the preferences afresh through this manager, so no account state is cached
     * here.
     */
    private final AccountManager mAccountManager = new AccountManager();

    @Override
    public boolean isLogin() {
        return mAccountManager.isLogin();
    }

    @Override
    public long getUserId() {
        return mAccountManager.getUserId();
    }

    @Override
    public AccountBean getAccount() {
        return mAccountManager.getAccount();
    }

    @Override
    public void saveAccount(AccountBean account) {
        mAccountManager.saveAccount(account);
    }

    @Override
    public String getUserSig() {
        return mAccountManager.getUserSig();
    }

    @Override
    public void clearUserSig() {
        mAccountManager.clearUserSig();
    }

    @Override
    public boolean needShowEarnMoneyTip() {
        return mAccountManager.needShowEarnMoneyTip();
    }

    @Override
    public void setNeedShowEarnMoney(boolean need) {
        mAccountManager.setNeedShowEarnMoney(need);
    }

    @Override
    public boolean loginJump(Context context) {
        return loginJumpForView(context, null, null);
    }

    @Override
    public boolean loginJumpForView(Context context, Class<?> target, Bundle extras) {
        boolean login = isLogin();
        // Nothing is opened without a context, or when signed in with no target; loginJump while
        // signed in just answers true.
        if (context == null || (login && target == null)) {
            return login;
        }
        Intent intent = new Intent(context, login ? target : LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return login;
    }
}
