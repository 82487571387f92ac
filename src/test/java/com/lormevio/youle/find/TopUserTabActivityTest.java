/*
 * Robolectric tests of the top-user screen against a MockServer started on port 0, whose base url
 * the app reads from the youle.server system property. The screen creates one tab and one pager
 * page for each channel the server lists and shows that channel's users in top_user_rv. An empty
 * channel list leaves both tabs and pages at zero. waitFor steps the main looper because tabs and
 * rows appear only after the server replies.
 */
package com.lormevio.youle.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lormevio.server.MockServer;
import com.lormevio.youle.R;
import com.lormevio.youle.find.view.TopUserTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TopUserTabActivityTest {

    private MockServer mServer;

    @Before
    public void setUp() {
        mServer = MockServer.start(0);
        // The property is set before any activity is built so requests go to this server, and
        // tearDown clears it for the next test.
        System.setProperty("youle.server", mServer.baseUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("youle.server");
    }

    /**
     * Polls up to 300 rounds, each sleeping 10 ms and advancing the main looper 10 ms, about 3 s
     * in all. On timeout it returns without error, and the assertions that follow then fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void oneTabPerChannelShowingItsTopUsers() throws Exception {
        TopUserTabActivity activity = Robolectric.buildActivity(TopUserTabActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> tabs.getTabCount() == 2);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("人气榜", tabs.getTabAt(0).getText());
        assertEquals("作品榜", tabs.getTabAt(1).getText());
        RecyclerView list = pager.findViewById(R.id.top_user_rv);
        waitFor(() -> list.getChildCount() > 0);
        // user 1 is the only one with a follower in the seed
        assertEquals("小乐", ((TextView) list.getChildAt(0).findViewById(R.id.top_user_name_tv)).getText());
    }

    @Test
    public void noChannelsLeaveAnEmptyPager() throws Exception {
        // Emptying the top_user_channels list in the store before the screen starts makes the
        // server return no channels.
        mServer.store.list("top_user_channels").clear();
        TopUserTabActivity activity = Robolectric.buildActivity(TopUserTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The test waits for the adapter rather than a tab count, since with no channels there are
        // no tabs to wait for.
        waitFor(() -> pager.getAdapter() != null);

        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }
}
