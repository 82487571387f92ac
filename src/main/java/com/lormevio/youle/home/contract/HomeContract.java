/*
 * Defines the home screen's parts. The view exposes calls the presenter drives, and the model
 * provides three server calls: gold status, taking the ready gold and the daily sign-in. The
 * presenter's entry points cover refresh, the gold check, the sign button and search.
 */
package com.lormevio.youle.home.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.video.view.VideoTabFragment;

import rx.Observable;

/** The home screen: its pager of tabs, the sign button and the hourly gold. */
public interface HomeContract {

    interface View extends BaseView {
        void initfresh();

        void addTabFragment(VideoTabFragment videoTabFragment);

        /**
         * HomePresenter passes null here when no user is signed in.
         */
        void checkGoldStatus(GoldHandler handler);

        void isShowRedPacketTop(boolean isShow);

        void isShowRedPacketBottom(boolean isShow);

        void showRedeemCode();

        void showNewcomerGuideView(boolean isShow);

        void showToast(String text);
    }

    interface Model extends BaseModel {
        Observable<GoldHandler> goldStatus();

        /**
         * Both receiveGold and sign emit the number of gold coins earned.
         */
        Observable<Integer> receiveGold();

        Observable<Integer> sign();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void refresh();

        public abstract void checkGoldStatus();

        /**
         * Chooses between taking gold and signing in, based on the last gold status loaded.
         */
        public abstract void clickSignTask();

        public abstract void clickSearch();
    }
}
