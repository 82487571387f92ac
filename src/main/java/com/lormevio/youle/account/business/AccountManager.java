/*
 * Each read parses the stored JSON again with Gson, and each write serialises the whole account
 * and applies it. isLogin, getUserId, getToken and getUserSig all go through getAccount.
 */
package com.lormevio.youle.account.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.youle.account.bean.AccountBean;

/**
 * The signed-in account, kept as JSON in the app's preferences. Without one, getAccount answers
 * an empty account (uid 0).
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_EARN_MONEY_TIP = "need_show_earn_money_tip";

    private final SharedPreferences mPrefs;

    public AccountManager() {
        mPrefs = BaseApplication.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public AccountBean getAccount() {
        // Gson answers null for a null string, so with nothing stored the empty bean is answered
        // instead.
        AccountBean account = new Gson().fromJson(mPrefs.getString(KEY_ACCOUNT, null), AccountBean.class);
        return account == null ? new AccountBean() : account;
    }

    public void saveAccount(AccountBean account) {
        mPrefs.edit().putString(KEY_ACCOUNT, new Gson().toJson(account)).apply();
    }

    public boolean isLogin() {
        // An empty account has uid 0, so a missing account counts as not signed in.
        return getUserId() > 0;
    }

    public long getUserId() {
        return getAccount().getUid();
    }

    public String getToken() {
        return getAccount().getToken();
    }

    public String getUserSig() {
        return getAccount().getUserSig();
    }

    public void clearUserSig() {
        AccountBean account = getAccount();
        // Skipped when no one is signed in, so an empty account is never saved here.
        if (account.getUid() > 0) {
            account.setUserSig(null);
            saveAccount(account);
        }
    }

    public boolean needShowEarnMoneyTip() {
        return mPrefs.getBoolean(KEY_EARN_MONEY_TIP, true);
    }

    public void setNeedShowEarnMoney(boolean need) {
        mPrefs.edit().putBoolean(KEY_EARN_MONEY_TIP, need).apply();
    }
}
