package com.lormevio.youle.account.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.account.bean.InvitedFriendBean;

import java.util.List;

import rx.Observable;

/**
 * A page of the invited-friends screen: a list of one kind, refreshed and paged.
 */
public interface WalletInvitedFriendsContract {

    interface View extends BaseView {
        /** more is false for a first page, which replaces the list, and true for a next page. */
        void showList(List<InvitedFriendBean> list, boolean more);

        void loadFinished();
    }

    interface Model extends BaseModel {
        Observable<List<InvitedFriendBean>> getList(String kind, int offset);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void listRequest(String kind, int offset);
    }
}
