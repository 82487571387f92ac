/*
 * Requests one page and forwards it to the view; offset 0 marks a first page that replaces the
 * list, and any larger offset marks a next page.
 */
package com.lormevio.youle.account.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.account.bean.InvitedFriendBean;
import com.lormevio.youle.account.contract.WalletInvitedFriendsContract;

import java.util.List;

public class WalletInvitedFriendsPresenter extends WalletInvitedFriendsContract.Presenter {

    @Override
    public void listRequest(String kind, final int offset) {
        mRxManage.add(mModel.getList(kind, offset).subscribe(new RxSubscriber<List<InvitedFriendBean>>() {
            @Override
            protected void _onNext(List<InvitedFriendBean> list) {
                mView.showList(list, offset > 0);
                // loadFinished follows both success and error, so the view can end its refresh or
                // load-more state either way.
                mView.loadFinished();
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
                mView.loadFinished();
            }
        }));
    }
}
