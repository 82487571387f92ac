/*
 * checkGoldStatus stores the latest GoldHandler in mGoldHandler and clickSignTask reads it. A
 * stored handler with getCanClick() of 1 leads to receiveGold, and anything else leads to sign,
 * including when no status has loaded yet. After either call succeeds, checkGoldStatus runs again
 * so the stored state and the button follow the server.
 */
package com.lormevio.youle.home.presenter;

import android.content.Intent;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.find.view.TopUserTabActivity;
import com.lormevio.youle.home.contract.HomeContract;

/**
 * Home: refreshes the visible tab, keeps the sign button's hourly gold state and signs in for the
 * day (or takes the ready gold) when the sign button is tapped.
 */
public class HomePresenter extends HomeContract.Presenter {

    /**
     * Shared between checkGoldStatus, which writes it, and clickSignTask, which reads it. It is
     * null until a status loads and after a signed-out check.
     */
    private GoldHandler mGoldHandler;

    @Override
    public void refresh() {
        mView.initfresh();
    }

    @Override
    public void checkGoldStatus() {
        // When signed out, the old state is cleared and the view gets null without any request
        // being made.
        if (!new AccountApiImp().isLogin()) {
            mGoldHandler = null;
            mView.checkGoldStatus(null);
            return;
        }
        mRxManage.add(mModel.goldStatus().subscribe(new RxSubscriber<GoldHandler>() {
            @Override
            protected void _onNext(GoldHandler handler) {
                mGoldHandler = handler;
                mView.checkGoldStatus(handler);
            }

            // A failed status check is silent and keeps the previous mGoldHandler.
            @Override
            protected void _onError(int code, String message) {
            }
        }));
    }

    @Override
    public void clickSignTask() {
        // Nothing is sent unless loginJump reports a signed-in user.
        if (!new AccountApiImp().loginJump(mContext)) {
            return;
        }
        // Fixed before the call so the toast matches the call that was made. For example, canClick
        // 1 leads to receiveGold, while canClick 0 or no handler leads to sign.
        final boolean gold = mGoldHandler != null && mGoldHandler.getCanClick() == 1;
        mRxManage.add((gold ? mModel.receiveGold() : mModel.sign()).subscribe(new RxSubscriber<Integer>() {
            @Override
            protected void _onNext(Integer count) {
                // The message wording differs for receiving gold and for signing in, and both
                // include the coin count, for example 20.
                mView.showToast((gold ? "领取成功，获得" : "签到成功，获得") + count + "金币");
                // Reloads the status, because taking the gold or signing changes what the button
                // offers.
                checkGoldStatus();
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }

    @Override
    public void clickSearch() {
        // Search opens the top-user tab screen.
        mContext.startActivity(new Intent(mContext, TopUserTabActivity.class));
    }
}
