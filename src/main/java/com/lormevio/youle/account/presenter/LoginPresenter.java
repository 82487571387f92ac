/*
 * Runs the model's sign-in and keeps the subscription in mRxManage. On success it saves the
 * account, posts the uid and closes the view; on failure it shows the server's message.
 */
package com.lormevio.youle.account.presenter;

import com.lormevio.common.baserx.RxBus;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.account.contract.LoginContract;

/** Signs in, stores the account and tells the app by RxBus "rxbus_account_login_callback" (the user id). */
public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void login(String phone, String nickname) {
        mRxManage.add(mModel.login(phone, nickname).subscribe(new RxSubscriber<AccountBean>() {
            @Override
            protected void _onNext(AccountBean account) {
                // Saved before the event is posted, so subscribers that read the account find the
                // new one.
                new AccountManager().saveAccount(account);
                RxBus.getInstance().post("rxbus_account_login_callback", account.getUid());
                mView.loginSuccess();
            }

            @Override
            protected void _onError(int code, String message) {
                mView.showToast(message);
            }
        }));
    }
}
