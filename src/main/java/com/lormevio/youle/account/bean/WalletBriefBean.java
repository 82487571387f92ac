/*
 * Gson-filled wallet summary whose three int fields come from the JSON keys "remain",
 * "total_income" and "withdraw_times". It has only getters, so its values stay as parsed.
 */
package com.lormevio.youle.account.bean;

import com.lormevio.common.basebean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class WalletBriefBean extends BaseBean {

    @SerializedName("remain")
    private int balance;
    @SerializedName("total_income")
    private int totalIncome;
    @SerializedName("withdraw_times")
    private int withdrawTimes;

    public int getBalance() {
        return balance;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public int getWithdrawTimes() {
        return withdrawTimes;
    }
}
