/*
 * Robolectric tests of the mic queue dialog in the chat room: applying, going off and cancelling,
 * a manager reordering the queue and giving the mic, opening a user card from a row and following,
 * and the beauty button's camera preview. The helpers find a dialog fragment by its simple class
 * name used as tag. They idle the looper before clicks and wait for RecyclerView rows to bind
 * before touching them. Queue order is checked through queue() of the base class. The wait count
 * text is always the queue length minus one, e.g. [4, 3] shows 1.
 */
package com.lormevio.youle.chatroom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.CameraPreViewActivity;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.chatroom.ChatRoomTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MicQueueDialogTest extends ChatRoomTesting {

    /**
     * Waits until the fragment manager holds a fragment tagged with the class's simple name and
     * then casts it, so the dialogs must be shown under that tag.
     */
    private static <T extends DialogFragment> T shown(ChatRoomActivity activity, Class<T> type) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static MicQueueDialog openQueue(ChatRoomActivity activity) {
        activity.findViewById(R.id.tv_mic_queue).performClick();
        return shown(activity, MicQueueDialog.class);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so pending updates reach the dialog's view before the click.
     */
    private static void click(DialogFragment dialog, int id) {
        idle();
        dialog.getView().findViewById(id).performClick();
    }

    /** A button of the mic queue's row, once the row is shown. */
    private static View row(MicQueueDialog dialog, int position, int id) {
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition is null until the row is laid out, so this waits for
        // it.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Presses the right button of the latest dialog, the confirmation that going off and
     * cancelling ask for.
     */
    private static void confirm() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_right).performClick();
    }

    @Test
    public void applyGoOffAndCancelChangeTheQueue() {
        signIn(3);
        ChatRoomActivity activity = openRoom();
        MicQueueDialog dialog = openQueue(activity);
        // With an empty queue an audio apply puts user 3 on the mic ([3]) and dismisses the
        // dialog. Reopened, the button reads 下麦 and the count is 0.
        click(dialog, R.id.tv_audio_direct_mic);
        await(() -> queue().equals(List.of(3L)) && !dialog.isAdded());
        MicQueueDialog onMic = openQueue(activity);
        await(() -> "下麦".equals(text(onMic, R.id.tv_direct_wait_mic)));
        assertEquals("当前排麦人数：0", text(onMic, R.id.tv_wait_count));
        // Going off, once confirmed, empties the queue and shows the direct-mic buttons again.
        click(onMic, R.id.tv_direct_wait_mic);
        confirm();
        await(() -> queue().isEmpty() && onMic.getView().findViewById(R.id.ll_direct_mic).getVisibility() == View.VISIBLE);

        // Waiting for row 0 makes sure peer 4 is shown as holder. A video apply then queues user 3
        // behind it: [4, 3], count 1, and the button becomes 取消排麦. Cancelling returns the queue to
        // [4].
        applyMic(peer(4, "1", new ArrayList<>()));
        row(onMic, 0, R.id.tv_nickname);
        click(onMic, R.id.tv_video_direct_mic);
        await(() -> queue().equals(List.of(4L, 3L)) && "当前排麦人数：1".equals(text(onMic, R.id.tv_wait_count)));
        assertEquals("取消排麦", text(onMic, R.id.tv_direct_wait_mic));
        click(onMic, R.id.tv_direct_wait_mic);
        confirm();
        await(() -> queue().equals(List.of(4L)) && "当前排麦人数：0".equals(text(onMic, R.id.tv_wait_count)));
        assertEquals(View.VISIBLE, onMic.getView().findViewById(R.id.ll_direct_mic).getVisibility());
    }

    @Test
    public void managerJumpsAUserAheadAndTakesTheMic() {
        signIn(2);
        // Peers 3, 4 and 1 apply in that order, so the queue starts as [3, 4, 1], and rows follow
        // that order with the holder at row 0.
        for (long uid : new long[]{3, 4, 1}) {
            applyMic(peer(uid, "1", new ArrayList<>()));
        }
        MicQueueDialog dialog = openQueue(openRoom());
        // Jumping row 2 (user 1) moves it right behind the holder: [3, 1, 4]. The hold-mic button
        // of row 0 then takes user 3 off, which leaves [1, 4] and count 1.
        row(dialog, 2, R.id.tv_jump_queue).performClick();
        await(() -> queue().equals(List.of(3L, 1L, 4L)));
        idle();
        row(dialog, 0, R.id.tv_hold_mic).performClick();
        await(() -> queue().equals(List.of(1L, 4L)) && "当前排麦人数：1".equals(text(dialog, R.id.tv_wait_count)));
    }

    @Test
    public void queueRowOpensTheUserCardWhoseFollowReachesTheServer() {
        signIn(3);
        applyMic(peer(4, "1", new ArrayList<>()));
        ChatRoomActivity activity = openRoom();
        MicQueueDialog dialog = openQueue(activity);
        // Waits for row 0 to bind, then clicks the row itself to open the user card of user 4.
        // Following from the card must create the server row 3→4 and turn the label to 已关注.
        row(dialog, 0, R.id.tv_nickname);
        idle();
        ((RecyclerView) dialog.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        RoomUserInfoCardDialogFragment card = shown(activity, RoomUserInfoCardDialogFragment.class);
        await(() -> "大熊".equals(text(card, R.id.tv_nickname)) && "关注".equals(text(card, R.id.tv_follow)));
        click(card, R.id.tv_follow);
        await(() -> mServer.store.first("follows", "user_id", 3, "follow_user_id", 4) != null);
        await(() -> "已关注".equals(text(card, R.id.tv_follow)));
    }

    @Test
    public void beautyButtonPreviewsTheCamera() {
        signIn(3);
        applyMic(peer(4, "1", new ArrayList<>()));
        ChatRoomActivity activity = openRoom();
        // the room's queue, once shown, stops the preview of a member off the mic: preview after it
        await(() -> "大熊".contentEquals(((TextView) activity.findViewById(R.id.tv_main_name)).getText()));
        // The beauty button starts CameraPreViewActivity. While that screen lives setMirror
        // returns true, and after closing and destroying it setMirror returns false.
        click(openQueue(activity), R.id.tv_beautyface);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPreViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CameraPreViewActivity> preview = Robolectric.buildActivity(CameraPreViewActivity.class, intent).setup();
        assertTrue(LiveRoom.getInstance(mApp).setMirror(true));
        preview.get().findViewById(R.id.tv_close_preview).performClick();
        preview.pause().stop().destroy();
        assertFalse(LiveRoom.getInstance(mApp).setMirror(true));
    }
}
