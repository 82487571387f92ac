/*
 * Robolectric tests of the IM login of LiveRoom and of how it plays and pushes mic streams, run
 * against the server and peer helpers of ChatRoomTesting. The first test runs requestUserSig with
 * a rejected signature and then a fresh one, and then checks logout. The second has a peer take
 * the mic so the room plays that peer's stream. It then has the signed-in user apply for a voice
 * mic so the room pushes. Each step reaches the room through LiveRoom.getInstance(mApp), so login
 * state carries from one step to the next.
 */
package com.lormevio.youle.chatroom.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.chatroom.ChatRoomTesting;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.im.IMMessageMgr;
import com.lormevio.youle.chatroom.view.ChatRoomActivity;
import com.lormevio.youle.chatroom.widget.ILiveViewLayout;
import com.lormevio.youle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends ChatRoomTesting {

    /**
     * Calls requestUserSig with a callback that records the user id on success or "error <code>"
     * on failure, then blocks in await until an entry arrives. The returned list holds at least
     * the first outcome, e.g. ["1"] or ["error 3"].
     */
    private List<String> requestUserSig(LiveRoom room) {
        List<String> got = new ArrayList<>();
        room.requestUserSig(new LiveRoom.LoginCallback() {
            @Override
            public void onSuccess(String userId) {
                got.add(userId);
            }

            @Override
            public void onError(int code, String msg) {
                got.add("error " + code);
            }
        });
        await(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void signatureFromServerLogsInToImAndLogoutEndsIt() {
        // User 1 signs in, then the stored account is given a user signature the server never
        // issued, so the first request must fail with code 3 and leave IM logged out.
        signIn(1);
        AccountApiImp account = new AccountApiImp();
        AccountBean forged = account.getAccount();
        forged.setUserSig("forged");
        account.saveAccount(forged);
        LiveRoom room = LiveRoom.getInstance(mApp);
        assertEquals(List.of("error 3"), requestUserSig(room));
        assertFalse(room.isIMLoginAndConnectSuccess());

        // With the stored signature cleared, requestUserSig fetches one from the server and logs
        // in as "1". The saved signature must equal the one the server recorded in im_sigs for
        // user 1.
        account.clearUserSig();
        assertEquals(List.of("1"), requestUserSig(room));
        assertTrue(room.isIMLoginAndConnectSuccess());
        assertTrue(room.isLoginIM());
        assertEquals(mServer.store.first("im_sigs", "user_id", 1).get("user_sig").getAsString(), account.getUserSig());

        room.logout();
        // A room taken from getInstance after logout must not report an IM connection.
        assertFalse(LiveRoom.getInstance(mApp).isIMLoginAndConnectSuccess());

        // the next room logs in; the old room logging out again leaves it in
        LiveRoom next = LiveRoom.getInstance(mApp);
        assertEquals(List.of("1"), requestUserSig(next));
        room.logout();
        assertTrue(next.isIMLoginAndConnectSuccess());
        // getInstance keeps returning the room that stayed logged in.
        assertSame(next, LiveRoom.getInstance(mApp));
    }

    @Test
    public void holderIsPlayedAndOwnMicIsPushed() {
        signIn(3);
        // Peer 4 in room "1" takes the mic before user 3 opens the room, so the main seat plays a
        // url ending in /live/1_4 (room 1, user 4). The main loading bar must then leave the
        // VISIBLE state.
        IMMessageMgr other = peer(4, "1", new ArrayList<>());
        applyMic(other);
        ChatRoomActivity activity = openRoom();
        ILiveViewLayout seats = activity.findViewById(R.id.live_view_layout);
        await(() -> seats.mainPlayerItem.player.isPlaying());
        assertTrue(seats.mainPlayerItem.player.getPlayUrl().endsWith("/live/1_4"));
        await(() -> activity.findViewById(R.id.pb_main_loading).getVisibility() != android.view.View.VISIBLE);

        // A MicOffLine group message from the holder must stop the main seat's player.
        CustomMessageEntity off = new CustomMessageEntity();
        off.setCommand("MicOffLine");
        other.sendGroupCustomMessage(off, callback(new ArrayList<>()));
        await(() -> !seats.mainPlayerItem.player.isPlaying());

        LiveRoom room = LiveRoom.getInstance(mApp);
        // a beauty preview before the mic builds the push config with video
        room.startLocalPreview(null, false);
        room.stopLocalPreview();
        // With pure audio push on, an ApplyMic of liveType voice must start mTXLivePusher on
        // /live/1_3 with pureAudio set and make user 3 the pusher.
        room.setEnablePureAudioPush(true);
        CustomMessageEntity apply = new CustomMessageEntity();
        apply.setCommand("ApplyMic");
        apply.setLiveType("voice");
        // The cast selects the SendMessageCallback overload for the null callback.
        room.sendRoomCustomMsg(null, apply, (LiveRoom.SendMessageCallback) null);
        // The null check comes first because the pusher field is read before the mic may be taken.
        await(() -> room.mTXLivePusher != null && room.mTXLivePusher.isPushing());
        assertTrue(room.mTXLivePusher.getPushUrl().endsWith("/live/1_3"));
        assertTrue(room.mTXLivePusher.getConfig().pureAudio);
        assertEquals(LiveRoom.LIVEROOM_ROLE_PUSHER, room.mSelfRoleType);
    }
}
