/*
 * The presenter's usersRequest fetches one channel's users through the Model's getTopUsers. The
 * result is handed to the View's showUsers.
 */
package com.lormevio.youle.find.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

import rx.Observable;

/**
 * One page of the top-user screen: a channel's top users.
 */
public interface TopUserListContract {

    interface View extends BaseView {
        void showUsers(List<UserBean> users);
    }

    interface Model extends BaseModel {
        /**
         * Takes the same channel id that the View's page was created for.
         */
        Observable<List<UserBean>> getTopUsers(int channelId);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void usersRequest(int channelId);
    }
}
