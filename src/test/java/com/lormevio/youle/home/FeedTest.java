/*
 * Robolectric tests of the recommend feed in MainActivity against the MockServer of CoreTestBase.
 * startFeed signs in, seeds extra videos and waits for the first rows. Each test then drives the
 * feed with clicks, synthetic touch events and share or confirm dialogs. It checks either server
 * store rows (watches, favors, follows, comments, reports, share_count) or the feed's own rows.
 * The tests cover paging, pull to refresh, double-tap likes, following, comments, sharing,
 * deleting, reporting, ad and chat room rows, and the play tip guide.
 */
package com.lormevio.youle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.main.CoreTestBase;
import com.lormevio.youle.widget.GuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import java.time.Duration;

/** The recommend feed in the home tab, signed in as user 1, with ten more videos (ids 6 to 15, 14 by user 1, the rest by user 3). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends CoreTestBase {

    private RecyclerView mFeed;

    /**
     * Seeds the store before the screen is built, so the first page already includes these videos.
     * Each video gets description 视频<id> and a url under the server's files path. buildActivity of
     * the base class registers the screen so it is closed after the test.
     */
    private MainActivity startFeed(long uid) {
        signIn(uid);
        for (int i = 6; i <= 15; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("video_id", i);
            v.addProperty("user_id", i == 14 ? 1 : 3);
            v.addProperty("description", "视频" + i);
            v.addProperty("video_url", mServer.baseUrl() + "files/v" + i + ".mp4");
            mServer.store.add("videos", v);
        }
        MainActivity activity = buildActivity(MainActivity.class).setup().get();
        mFeed = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> mFeed.getChildCount() > 0));
        return activity;
    }

    /**
     * Only valid for a bound position; for any other, findViewHolderForAdapterPosition returns
     * null.
     */
    private View item(int position) {
        return mFeed.findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void loadsFirstPageAndPagesNearTheEnd() {
        startFeed(1);
        // first page: v15, v14, room, v13, ad, v12, v11, v10, v9, ad
        assertEquals(10, mFeed.getAdapter().getItemCount());
        // Scrolling to position 7 of 10 nears the end and must load a next page. Leaving v15
        // behind must record a watch for it.
        mFeed.scrollToPosition(7);
        assertTrue(waitFor(() -> mFeed.getAdapter().getItemCount() > 10));
        // the video left behind, scrolled off, reports what was watched
        assertTrue(waitFor(() -> mServer.store.first("watches", "video_id", 15) != null));
    }

    @Test
    public void pullToRefreshWithNoVideosLeftEmptiesTheFeedWithoutError() {
        startFeed(1);
        // With all videos removed, a drag on the feed's parent (down at y 100, move to 350, then
        // up) refreshes to an empty list. The toast count must not change, so an empty reply is
        // not shown as an error.
        for (int i = 1; i <= 15; i++) mServer.store.remove("videos", i);
        int toasts = ShadowToast.shownToastCount();
        View refresh = (View) mFeed.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 350, 0));
        assertTrue(waitFor(() -> mFeed.getAdapter().getItemCount() == 0));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void doubleTapLikesAndFollowButtonFollows() {
        startFeed(1);
        View root = item(0).findViewById(R.id.rootView);
        long t = SystemClock.uptimeMillis();
        // Two down/up taps 150 ms apart on the first item count as a double tap and must store a
        // favor of user 1 for v15.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(waitFor(() -> mServer.store.first("favors", "video_id", 15, "user_id", 1) != null));

        // v15 is user 3's, so the follow button follows user 3 and then hides as INVISIBLE.
        item(0).findViewById(R.id.btn_follow_myself).performClick();
        assertTrue(waitFor(() -> mServer.store.first("follows", "user_id", 1, "follow_user_id", 3) != null));
        assertEquals(View.INVISIBLE, item(0).findViewById(R.id.btn_follow_myself).getVisibility());
    }

    @Test
    public void commentAndShareReachTheServer() {
        MainActivity activity = startFeed(1);
        // The comment dialog posts 好看 on v15, the top video.
        activity.findViewById(R.id.ll_comment_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment_input)).setText("好看");
        input.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(waitFor(() -> mServer.store.first("comments", "video_id", 15, "content", "好看") != null));

        // shared is the list's size before sharing, so the WeChat share is found at that index. It
        // must also raise the share_count of v15 to 1.
        int shared = Platform.SHARED.size();
        item(0).findViewById(R.id.ll_share).performClick();
        clickDialog(R.id.share_wechat_tv);
        assertEquals(Wechat.NAME, Platform.SHARED.get(shared).get("platform"));
        assertTrue(waitFor(() -> "1".equals(String.valueOf(mServer.store.find("videos", 15).get("share_count")))));
    }

    @Test
    public void deletesOwnVideoAndReportsAnother() {
        // As user 3, v15 is the user's own, so the share dialog offers delete. Confirming removes
        // it and brings v14 to the top.
        startFeed(3);
        item(0).findViewById(R.id.ll_share).performClick();
        clickDialog(R.id.share_delete_tv);
        clickDialog(R.id.uilib_dialog_right);
        assertTrue(waitFor(() -> mServer.store.find("videos", 15) == null));
        assertTrue(waitFor(() -> mFeed.findViewHolderForAdapterPosition(0) != null && "视频14".equals(
                ((android.widget.TextView) item(0).findViewById(R.id.tv_description)).getText().toString())));

        item(0).findViewById(R.id.ll_share).performClick();
        // v14 is user 1's, so delete is GONE, and a confirmed report is stored under video_id
        // given as the string "14".
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.share_delete_tv).getVisibility());
        clickDialog(R.id.share_report_tv);
        clickDialog(R.id.uilib_dialog_right);
        assertTrue(waitFor(() -> mServer.store.first("reports", "video_id", "14", "user_id", 3) != null));
    }

    @Test
    public void adRowWithoutAdClosesAndChatRoomRowOpensItsRoom() {
        MainActivity activity = startFeed(1);
        // Position 4 is an ad row; with no ad loaded its container is GONE. Position 2 is the chat
        // room row, whose click starts an activity in the chatroom package.
        mFeed.scrollToPosition(4);
        assertTrue(waitFor(() -> mFeed.findViewHolderForAdapterPosition(4) != null));
        assertEquals(View.GONE, item(4).findViewById(R.id.fl_ad_container).getVisibility());

        mFeed.scrollToPosition(2);
        assertTrue(waitFor(() -> mFeed.findViewHolderForAdapterPosition(2) != null));
        item(2).performClick();
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("com.lormevio.youle.chatroom");
        }));
    }

    @Test
    public void playTipGuideShowsOnceASecondAfterStartAndClosesOnTap() {
        MainActivity activity = startFeed(1);
        // One second after start the GuideDialog shows the play tip, and tapping the tip closes
        // it. A second MainActivity must not show it again, so the latest dialog stays the same
        // instance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        TextView tip = guide.findViewById(R.id.tv_guide);
        assertEquals(activity.getString(R.string.guide_play_tip), tip.getText().toString());
        tip.performClick();
        assertFalse(guide.isShowing());
        buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(guide, ShadowDialog.getLatestDialog());
    }
}
