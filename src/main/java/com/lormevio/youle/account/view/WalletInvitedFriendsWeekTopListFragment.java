package com.lormevio.youle.account.view;

import com.lormevio.youle.account.bean.InvitedFriendBean;

/** "邀请周榜": the users who invited the most friends in the last seven days. */
public class WalletInvitedFriendsWeekTopListFragment extends WalletInvitedFriendsListFragment {

    @Override
    String kind() {
        return "week_top";
    }

    @Override
    String title(InvitedFriendBean item) {
        return item.getUser() == null ? "" : item.getUser().getNickname();
    }

    @Override
    String value(InvitedFriendBean item) {
        return item.getInvite_count() + "人";
    }
}
