/*
 * Requests a channel's top users and passes them to the view. On failure only a short toast with
 * the server's message appears, and the rows already shown stay as they are.
 */
package com.lormevio.youle.find.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.find.contract.TopUserListContract;
import com.lormevio.youle.user.bean.UserBean;

import java.util.List;

public class TopUserListPresenter extends TopUserListContract.Presenter {

    @Override
    public void usersRequest(int channelId) {
        // The subscription is added to mRxManage so it is kept together with the presenter's other
        // subscriptions.
        mRxManage.add(mModel.getTopUsers(channelId).subscribe(new RxSubscriber<List<UserBean>>() {
            @Override
            protected void _onNext(List<UserBean> users) {
                mView.showUsers(users);
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
            }
        }));
    }
}
