/*
 * Fetches one page of the given list kind from the invite service, unwrapped from the server
 * response by RxHelper.handleResult.
 */
package com.lormevio.youle.account.model;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.account.api.WalletInvitedFriendsService;
import com.lormevio.youle.account.bean.InvitedFriendBean;
import com.lormevio.youle.account.contract.WalletInvitedFriendsContract;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class WalletInvitedFriendsModel implements WalletInvitedFriendsContract.Model {

    /**
     * Sent as the size query parameter on every request, whatever the offset.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    public Observable<List<InvitedFriendBean>> getList(String kind, int offset) {
        return VideoShareAPI.create(WalletInvitedFriendsService.class).getList(kind, offset, PAGE_SIZE)
                .compose(RxHelper.handleResult());
    }
}
