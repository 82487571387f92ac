/*
 * The rewards page: each row reads the reward's title and its day, with the amount shown as a
 * gain.
 */
package com.lormevio.youle.account.view;

import com.lormevio.youle.account.bean.InvitedFriendBean;

/** "奖励详情": the rewards the signed-in user's invites earned. */
public class WalletInvitedFriendsIncomeListFragment extends WalletInvitedFriendsListFragment {

    @Override
    String kind() {
        return "rewards";
    }

    @Override
    String title(InvitedFriendBean item) {
        // Two spaces separate the title from its yyyy-MM-dd day; create_time is passed to date as
        // seconds.
        return item.getTitle() + "  " + date(item.getCreate_time());
    }

    @Override
    String value(InvitedFriendBean item) {
        return "+" + item.getAmount();
    }
}
