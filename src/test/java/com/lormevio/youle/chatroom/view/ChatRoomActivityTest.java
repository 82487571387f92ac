/*
 * Robolectric tests of the chat room screen against the server and peers of ChatRoomTesting,
 * signed in as user 3 with user 4 as the peer. The tests enter and leave a room while a different
 * IM group is destroyed. They send group text both ways and show a gift line in the message list.
 * They also have the peer hand over the mic through a confirm dialog. Each test waits with await
 * until the server store, the peer's received messages or the views reach the expected state.
 */
package com.lormevio.youle.chatroom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.stubs.im.IMService;
import com.lormevio.youle.R;
import com.lormevio.youle.chatroom.ChatRoomTesting;
import com.lormevio.youle.chatroom.bean.CustomMessageEntity;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.im.IMMessageMgr;
import com.lormevio.youle.chatroom.view.adapter.ChatMessageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest extends ChatRoomTesting {

    @Test
    public void entersAndLeavesAndAnotherDestroyedGroupKeepsItOpen() {
        signIn(3);
        List<String> done = new ArrayList<>();
        // IM login must succeed before enterRoom, and the test waits for the enter callback before
        // opening the screen.
        LiveRoom.getInstance(mApp).requestUserSig();
        await(() -> LiveRoom.getInstance(mApp).isIMLoginAndConnectSuccess());
        LiveRoom.getInstance(mApp).enterRoom("2", new LiveRoom.EnterRoomCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
                done.add("in 2");
            }
        });
        await(() -> !done.isEmpty());
        ChatRoomActivity activity = openRoom();

        // The screen from openRoom is room 1, as the later room_members check shows, so group "2"
        // is another group. Its destruction must leave the screen open.
        IMService.destroyGroup("2");
        idle();
        assertFalse(activity.isFinishing());

        // Closing the room finishes the screen. It also drops user 3's membership row for room 1
        // on the server and clears the group id of the IM manager.
        activity.findViewById(R.id.tv_close_room).performClick();
        assertTrue(activity.isFinishing());
        await(() -> mServer.store.first("room_members", "room_id", 1, "user_id", 3) == null);
        assertNull(LiveRoom.mIMMessageMgr.getGroupID());
    }

    @Test
    public void textReachesTheOtherMembers() {
        signIn(3);
        List<String> heard = new ArrayList<>();
        // heard collects what peer 4 receives, as strings whose prefix names the callback, e.g.
        // onGroupTextMessage.
        IMMessageMgr other = peer(4, "1", heard);
        ChatRoomActivity activity = openRoom();
        ListView messages = activity.findViewById(R.id.lv_messages);

        // The last row first shows user 3's entry line and then the peer's text prefixed by the
        // peer's name.
        await(() -> lastRow(messages).equals("米粒 进入了房间"));
        other.sendGroupTextMessage("大家好", callback(new ArrayList<>()));
        await(() -> lastRow(messages).equals("大熊: 大家好"));

        ((EditText) activity.findViewById(R.id.et_message)).setText("你好");
        // A sent message must reach the peer as a group text that carries the sender's name, and
        // must also become the last local row.
        activity.findViewById(R.id.tv_send).performClick();
        await(() -> heard.stream().anyMatch(h -> h.startsWith("onGroupTextMessage") && h.contains("你好") && h.contains("米粒")));
        assertEquals("米粒: 你好", lastRow(messages));

        // a gift line that does not name its receiver still shows
        TextMessageBean gift = new Gson().fromJson("{msg_type:2,msg:'大熊 送出了一朵玫瑰',from_user_id:4,"
                + "from_user_name:'大熊',to_user_id:3,to_user_name:'米粒'}", TextMessageBean.class);
        ((ChatMessageAdapter) messages.getAdapter()).NotifyAdapter(new ArrayList<>(List.of(gift)));
        // The adapter shows the gift's msg text as it is.
        assertEquals("大熊 送出了一朵玫瑰", lastRow(messages));
    }

    /**
     * Builds a fresh view for the adapter's last position and reads its tv_msg_content, so the
     * result follows the adapter data even before the list lays out. An empty adapter gives "".
     */
    private static String lastRow(ListView messages) {
        int n = messages.getAdapter().getCount();
        return n == 0 ? "" : ((TextView) messages.getAdapter().getView(n - 1, null, messages)
                .findViewById(R.id.tv_msg_content)).getText().toString();
    }

    @Test
    public void handedMicIsTakenByAccepting() {
        signIn(3);
        List<String> heard = new ArrayList<>();
        // The peer holds the mic, whose name is awaited in tv_main_name. It then sends user 3 an
        // ApplyDeliverMic C2C message, which must raise a UiLibDialog whose title names the
        // holder.
        IMMessageMgr holder = peer(4, "1", heard);
        applyMic(holder);
        ChatRoomActivity activity = openRoom();
        await(() -> "大熊".contentEquals(((TextView) activity.findViewById(R.id.tv_main_name)).getText()));

        CustomMessageEntity offer = new CustomMessageEntity();
        offer.setCommand("ApplyDeliverMic");
        offer.setFromUserId(4);
        offer.setToUserId(3);
        holder.sendC2CCustomMessage("3", offer, callback(new ArrayList<>()));
        await(() -> ShadowDialog.getLatestDialog() instanceof UiLibDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_title);
        assertEquals("大熊 想把麦递给你，是否接麦？", title.getText().toString());
        // Accepting with the right button must leave the queue as [3]. It must also send
        // AgreeDeliverMic back to the holder and give the room the pusher role.
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_right).performClick();

        await(() -> queue().equals(List.of(3L)));
        await(() -> heard.stream().anyMatch(h -> h.startsWith("onC2CCustomMessage") && h.contains("AgreeDeliverMic")));
        LiveRoom room = LiveRoom.getInstance(mApp);
        await(() -> room.mSelfRoleType == LiveRoom.LIVEROOM_ROLE_PUSHER);
    }
}
