/*
 * Ties the sign-in screen together: the presenter takes phone and nickname, the model answers the
 * account as an Observable, and the view hears of success or gets a message to show.
 */
package com.lormevio.youle.account.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.account.bean.AccountBean;

import rx.Observable;

/** The sign-in screen. */
public interface LoginContract {

    interface View extends BaseView {
        void loginSuccess();

        void showToast(String toast);
    }

    interface Model extends BaseModel {
        Observable<AccountBean> login(String phone, String nickname);
    }

    abstract class Presenter extends BasePresenter<LoginContract.View, LoginContract.Model> {
        public abstract void login(String phone, String nickname);
    }
}
