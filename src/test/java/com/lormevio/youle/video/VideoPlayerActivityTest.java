package com.lormevio.youle.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.youle.R;
import com.lormevio.youle.main.CoreTestBase;
import com.lormevio.youle.video.api.VideoParams;
import com.lormevio.youle.video.view.SuperPlayer;
import com.lormevio.youle.video.view.VideoGridActivity;
import com.lormevio.youle.video.view.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends CoreTestBase {

    /**
     * Set by each test that opens the player. content, row, drag and opensGrid all read it, so
     * they can only be used after it is set.
     */
    private VideoPlayerActivity mActivity;

    private String content() {
        return ((TextView) mActivity.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Reads play_count directly from the store on every call, so comparisons before and after an
     * action see the server's current value.
     */
    private int plays(long videoId) {
        return mServer.store.find("videos", videoId).get("play_count").getAsInt();
    }

    private void giveUrls() {
        // With isNetworkContinue set, the mobile-data prompt does not appear. The prompt test sets
        // it to false instead. Videos 1 and 5 receive URLs under the server's files/ path.
        VideoParams.isNetworkContinue = true;
        for (long id : new long[]{1, 5}) {
            mServer.store.find("videos", id).addProperty("video_url", mServer.baseUrl() + "files/v" + id + ".mp4");
        }
    }

    /** Drags the screen by dy px and lets the slide animation finish. */
    private void swipe(int dy) {
        // A swipe drags halfway and then the full distance. For example, swipe(-250) moves to -125
        // and then to -250 before releasing.
        drag(dy / 2, dy);
    }

    /** Drags the screen through each offset in turn, releases at the last and lets the slide finish. */
    private void drag(int... dys) {
        // Every event shares the down time t, and move i is stamped t + 20 * (i + 1). For
        // drag(-30, -5), the finger goes down at y 300, moves to 270 and then 295, and is released
        // at 295 at t + 60.
        long t = SystemClock.uptimeMillis();
        mActivity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 0; i < dys.length; i++) {
            mActivity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), MotionEvent.ACTION_MOVE, 100, 300 + dys[i], 0));
        }
        mActivity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (dys.length + 1), MotionEvent.ACTION_UP, 100, 300 + dys[dys.length - 1], 0));
        // 500 ms of simulated looper time lets the slide or spring-back animation finish before
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void gridTapPlaysSwipesWrapsFavorsFollowsCommentsSharesReports() {
        giveUrls();
        signIn(3);
        // Video 5 loses its music_id, so its music button is disabled. The check after the swipe
        // shows that the button becomes enabled again on video 1.
        mServer.store.find("videos", 5).remove("music_id");
        VideoGridActivity grid = buildActivity(VideoGridActivity.class,
                new Intent().putExtra("type", "user").putExtra("id", 1L)).setup().get();
        RecyclerView list = grid.findViewById(R.id.rv_video_grid);
        // User 1's grid holds two videos. Position 0 opens the player on video 5, whose caption is
        // 跳舞挑战.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());

        mActivity = buildActivity(VideoPlayerActivity.class, open).setup().get();
        assertEquals("跳舞挑战", content());
        // Opening the player counts one play for video 5, taking its count from 41 to 42.
        assertTrue(waitFor(() -> plays(5) == 42));
        // dragged up and nearly back: the 5 px spring back ends and leaves the next swipe free
        drag(-30, -5);
        // Each swipe of -250 moves to the next video. With two videos, the order runs 5, then 1,
        // then back to 5 by wrapping, and a downward swipe of +250 returns to 1.
        swipe(-250);
        assertEquals("第一次拍视频", content());
        // the watch goes out for the video left; music opens again for a video that has it
        assertTrue(waitFor(() -> mServer.store.first("watches", "video_id", 5) != null));
        assertTrue(mActivity.findViewById(R.id.btn_music).isEnabled());
        swipe(-250);
        assertEquals("跳舞挑战", content());
        swipe(250);
        assertEquals("第一次拍视频", content());

        // Signed in as user 3, the test favors video 1 and follows its author, user 1. Each action
        // must leave a matching store row.
        mActivity.findViewById(R.id.btn_favor_myself).performClick();
        assertTrue(waitFor(() -> mServer.store.first("favors", "video_id", 1, "user_id", 3) != null));
        mActivity.findViewById(R.id.btn_follow_myself).performClick();
        assertTrue(waitFor(() -> mServer.store.first("follows", "user_id", 3, "follow_user_id", 1) != null));

        EditText input = mActivity.findViewById(R.id.et_comment_send);
        int comments = mServer.store.list("comments").size();
        // A comment of only spaces must not be sent. After both taps, the comments table grows by
        // exactly one row, holding 不错.
        input.setText("   ");
        mActivity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("不错");
        mActivity.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> mServer.store.first("comments", "video_id", 1, "content", "不错") != null));
        assertEquals(comments + 1, mServer.store.list("comments").size());

        // Platform.SHARED persists, so the WeChat share is read at the index equal to its size
        // before the tap.
        int shared = Platform.SHARED.size();
        mActivity.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_tv).performClick();
        assertEquals(Wechat.NAME, Platform.SHARED.get(shared).get("platform"));
        mActivity.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_report_tv).performClick();
        // A report needs confirmation from the right-hand dialog button. The stored report row
        // holds video_id as the string "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_right).performClick();
        assertTrue(waitFor(() -> mServer.store.first("reports", "video_id", "1", "user_id", 3) != null));
    }

    @Test
    public void gridRowOfAVideoWithoutUserShowsNoName() {
        // Adds videos 6 to 17 to event 9, twelve in total. Only video 6 gets user_id 99. The
        // grid's last row is the one checked for an empty name.
        for (int i = 6; i <= 17; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("video_id", i);
            v.addProperty("user_id", i == 6 ? 99 : 4);
            v.addProperty("event_id", 9);
            mServer.store.add("videos", v);
        }
        RecyclerView list = buildActivity(VideoGridActivity.class,
                new Intent().putExtra("type", "event").putExtra("id", 9L)).setup().get().findViewById(R.id.rv_video_grid);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        // scrolled as a finger would, so rows that leave the screen are bound again further down
        assertTrue(waitFor(() -> {
            // Each poll scrolls 100 px until position 11 has a view holder, so rows that leave the
            // screen are rebound lower in the list.
            list.scrollBy(0, 100);
            return list.findViewHolderForAdapterPosition(11) != null;
        }));
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void linkOpensVideoAndDeletingTheLastOneFinishes() {
        giveUrls();
        signIn(1);
        mActivity = buildActivity(VideoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("youle://video?id=5"))).setup().get();
        assertTrue(waitFor(() -> "跳舞挑战".equals(content())));
        assertTrue(waitFor(() -> plays(5) > 41));
        mActivity.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_right).performClick();
        // Confirming the delete removes video 5 from the store. The test then waits for the
        // activity to finish.
        assertTrue(waitFor(() -> mServer.store.find("videos", 5) == null));
        assertTrue(waitFor(() -> mActivity.isFinishing()));
    }

    private String row(int rowId) {
        return ((TextView) mActivity.findViewById(rowId).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    /** Taps the view and checks it opens the grid page of type with 2 videos. */
    private void opensGrid(int viewId, String type) {
        mActivity.findViewById(viewId).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(type, next.getStringExtra("type"));
        RecyclerView list = buildActivity(VideoGridActivity.class, next).setup().get().findViewById(R.id.rv_video_grid);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void mobileDataPromptRollingCommentsGridJumpsAndSaveToPhone() throws Exception {
        byte[] clip = {1, 2, 3, 4};
        // The server stores a 4-byte clip as v1.mp4 and returns its URL. ShadowMediaPlayer is
        // given a 5000 ms duration for that URL so the player can prepare it.
        String url = mServer.saveFile("v1.mp4", clip);
        mServer.store.find("videos", 1).addProperty("video_url", url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // With isNetworkContinue false, the mobile-data prompt appears when the link opens.
        VideoParams.isNetworkContinue = false;
        int plays = plays(1);
        mActivity = buildActivity(VideoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("youle://video?id=1&from=share"))).setup().get();
        // Robolectric's network is mobile data: nothing plays until the prompt is confirmed
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        SuperPlayer player = mActivity.findViewById(R.id.view_super_player);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_message);
        assertTrue(message.getText().toString().startsWith("当前为非WIFI环境"));
        assertFalse(player.isPlaying());
        // Confirming the prompt with the right-hand button starts playback.
        ShadowDialog.getLatestDialog().findViewById(R.id.uilib_dialog_right).performClick();
        assertTrue(waitFor(player::isPlaying));
        // one prompt and one play count for one open
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof UiLibDialog && d.isShowing()));

        // newest first, one more row each tick
        assertTrue(waitFor(() -> "加油".equals(row(R.id.rl_comment3))));
        assertTrue(waitFor(() -> "加油".equals(row(R.id.rl_comment2)) && "拍得不错".equals(row(R.id.rl_comment3))));
        // The whole open, including the confirmation, adds exactly one play to video 1.
        assertEquals(plays + 1, plays(1));

        // video 1's music 1 and event 1 hold videos 1 and 3; its user 1, videos 1 and 5
        opensGrid(R.id.btn_music, "music");
        opensGrid(R.id.btn_event, "event");
        // Each of the three buttons must start VideoGridActivity with its own type, and each
        // resulting grid must hold 2 videos.
        opensGrid(R.id.iv_head, "user");

        mActivity.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_save_tv).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频保存到")));
        // After the first five characters, 视频保存到, the toast text is the saved file's path. That
        // file must hold exactly the 4 clip bytes.
        assertArrayEquals(clip, Files.readAllBytes(new File(ShadowToast.getTextOfLatestToast().substring(5)).toPath()));
    }
}
