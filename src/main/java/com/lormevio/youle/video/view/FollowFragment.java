package com.lormevio.youle.video.view;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.home.api.HomeService;
import com.lormevio.youle.home.view.HomeFragment;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

/**
 * Home's follow tab: the videos of the users the signed-in user follows, on the grid, and the
 * count of those not yet seen on the tab's badge.
 */
public class FollowFragment extends VideoGridFragment {

    public FollowFragment() {
        setArguments(args("follow", 0, 0));
    }

    /** The grid has no player of its own: showing the tab again reloads it instead. */
    public void resumeCurrentPlayer() {
        if (mAdapter != null) {
            reload();
        }
    }

    public void pauseCurrentPlayer() {
    }

    public void getFavorUnReadCount() {
        if (!new AccountApiImp().isLogin()) {
            return;
        }
        VideoShareAPI.create(HomeService.class).followUnreadCount().compose(RxHelper.<Integer>handleResult())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    protected void _onNext(Integer count) {
                        if (getParentFragment() instanceof HomeFragment && getParentFragment().getView() != null) {
                            ((HomeFragment) getParentFragment()).updateFollowUnReadCount(count);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }
}
