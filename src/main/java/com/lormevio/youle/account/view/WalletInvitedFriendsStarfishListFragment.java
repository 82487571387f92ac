package com.lormevio.youle.account.view;

import com.lormevio.youle.account.bean.InvitedFriendBean;

/** "邀请列表": the friends the signed-in user invited, with the day each joined. */
public class WalletInvitedFriendsStarfishListFragment extends WalletInvitedFriendsListFragment {

    @Override
    String kind() {
        return "friends";
    }

    @Override
    String title(InvitedFriendBean item) {
        return item.getUser() == null ? "" : item.getUser().getNickname();
    }

    @Override
    String value(InvitedFriendBean item) {
        return date(item.getCreate_time());
    }
}
