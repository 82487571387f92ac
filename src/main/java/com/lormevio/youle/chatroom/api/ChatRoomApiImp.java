/*
 * Answers the chat room checks against the signed-in user's id, which is read from an
 * AccountApiImp on each call, and opens the room screen or fetches the IM signature through
 * VideoShareAPI. The mic and admin checks all go through contains, which compares ids over a list
 * of users.
 */
package com.lormevio.youle.chatroom.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.IMMapKey;
import com.lormevio.youle.chatroom.view.ChatRoomActivity;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.util.List;

import rx.Observable;

public class ChatRoomApiImp implements ChatRoomApi {

    private final AccountApi mAccountApi = new AccountApiImp();

    @Override
    public Observable<IMMapKey> loginIM() {
        // The stream turns a BaseResponse of IMMapKey into the IMMapKey itself, as the return type
        // requires.
        return VideoShareAPI.create(ChatRoomService.class).userSig().compose(RxHelper.handleResult());
    }

    @Override
    public void startChatRoom(Context context, ChatRoomBean chatRoomBean) {
        // Nothing opens when the room is missing or loginJump answers false. The null check comes
        // first, so loginJump is never reached for a null room.
        if (chatRoomBean == null || !mAccountApi.loginJump(context)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(ChatRoomActivity.INTENT_KEY_ROOM_INFO, chatRoomBean);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean micTeamListContainMe(List<UserBean> teamList) {
        // A null list counts as not containing the user.
        return teamList != null && contains(teamList, mAccountApi.getUserId());
    }

    @Override
    public boolean isMicQueueStatues(List<UserBean> queueList) {
        return queueList != null && contains(queueList, mAccountApi.getUserId());
    }

    @Override
    public boolean selfIsOwnerOrAdmin(ChatRoomBean chatRoomBean) {
        long me = mAccountApi.getUserId();
        // The owner is checked first, so an owner who is not in the admin list still counts.
        if (chatRoomBean.getOwner() != null && chatRoomBean.getOwner().getId() == me) {
            return true;
        }
        return chatRoomBean.getAdmin() != null && contains(chatRoomBean.getAdmin(), me);
    }

    @Override
    public boolean isMySelf(UserBean userBean) {
        return userBean != null && userBean.getId() == mAccountApi.getUserId();
    }

    /**
     * Scans in order and skips null entries; an empty list answers false.
     */
    private static boolean contains(List<UserBean> users, long id) {
        for (UserBean u : users) {
            if (u != null && u.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
