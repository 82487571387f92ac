/*
 * The presenter's channelRequest loads the channel list through the Model's getChannels. It hands
 * that list to the View's getChannel, which receives it and builds one tab per entry.
 */
package com.lormevio.youle.find.contract;

import com.lormevio.common.base.BaseModel;
import com.lormevio.common.base.BasePresenter;
import com.lormevio.common.base.BaseView;
import com.lormevio.youle.find.bean.UserTopChannel;

import java.util.List;

import rx.Observable;

/**
 * The top-user screen: one tab per channel the server lists.
 */
public interface TopUserTabContract {

    interface View extends BaseView {
        void getChannel(List<UserTopChannel> userTopChannelList);
    }

    interface Model extends BaseModel {
        Observable<List<UserTopChannel>> getChannels();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void channelRequest();
    }
}
