/*
 * Requests the channel list and passes it to the view to build tabs. On failure only a short toast
 * is shown, so no tabs appear.
 */
package com.lormevio.youle.find.presenter;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.find.bean.UserTopChannel;
import com.lormevio.youle.find.contract.TopUserTabContract;

import java.util.List;

public class TopUserTabPresenter extends TopUserTabContract.Presenter {

    @Override
    public void channelRequest() {
        // Kept in mRxManage like every other subscription made by the presenters.
        mRxManage.add(mModel.getChannels().subscribe(new RxSubscriber<List<UserTopChannel>>() {
            @Override
            protected void _onNext(List<UserTopChannel> channels) {
                mView.getChannel(channels);
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
            }
        }));
    }
}
