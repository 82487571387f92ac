/*
 * Drives the invited-friends wallet screen against MockServer. setUp starts the server on a free
 * port, points youle.server at it, saves a signed-in account for uid 1 with a token from the
 * server's store, and opens the screen. tearDown stops the server and clears the property. The
 * tests cover the two tabbed list pages, how collapsing the app bar switches both pages between
 * refresh and load-more, the invite share dialog, and the help link's web page.
 */
package com.lormevio.youle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.server.MockServer;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.AccountBean;
import com.lormevio.youle.account.view.WalletInvitedFriendsActivity;
import com.lormevio.youle.helper.ShareDialog;
import com.lormevio.youle.web.view.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.Platform;

@RunWith(RobolectricTestRunner.class)
public class WalletInvitedFriendsActivityTest {

    private MockServer mServer;
    private WalletInvitedFriendsActivity mActivity;

    @Before
    public void setUp() {
        mServer = MockServer.start(0);
        // VideoShareAPI reads this property on each call, so the screen's requests reach this
        // server.
        System.setProperty("youle.server", mServer.baseUrl());
        new AccountApiImp().saveAccount(new Gson().fromJson("{\"uid\":1,\"token\":\"" + mServer.store.newToken(1) + "\"}", AccountBean.class));
        mActivity = Robolectric.buildActivity(WalletInvitedFriendsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("youle.server");
    }

    /**
     * The lists load asynchronously. This polls up to 300 times, advancing the main looper's clock
     * 10 ms each round, and returns quietly when time runs out, leaving the failure to the
     * assertions.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private UiLibRefreshLayout page(int position) {
        ViewPager pager = mActivity.findViewById(R.id.frinds_income_view_pager);
        // Indexes the pager's child views, expecting both pages to be created and to be in page
        // order.
        return pager.getChildAt(position).findViewById(R.id.invited_refresh);
    }

    private static String firstRow(UiLibRefreshLayout page) {
        RecyclerView list = page.findViewById(R.id.invited_rv);
        // Gives the row count and the first row's title, for example "2 米粒".
        return list.getChildCount() + " " + ((TextView) list.getChildAt(0).findViewById(R.id.invited_title_tv)).getText();
    }

    @Test
    public void twoTitledPagesListTheirItems() throws Exception {
        TabLayout tabs = mActivity.findViewById(R.id.friends_income_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("邀请列表", tabs.getTabAt(0).getText());
        assertEquals("奖励详情", tabs.getTabAt(1).getText());
        waitFor(() -> ((RecyclerView) page(1).findViewById(R.id.invited_rv)).getChildCount() == 3);

        assertEquals("2 米粒", firstRow(page(0)));
        assertTrue(firstRow(page(1)).startsWith("3 好友 阿杰 首次发布视频"));
    }

    private static boolean refreshOn(UiLibRefreshLayout page) {
        // A consumed down event is taken to mean that pull-to-refresh is enabled on that page.
        return page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private static boolean loadMoreOn(UiLibRefreshLayout page) {
        // The load-more request only sticks when load-more is enabled, so isLoadingMore reports
        // whether it is on.
        page.setLoadingMore(true);
        return page.isLoadingMore();
    }

    @Test
    public void appBarTurnsRefreshAndLoadMore() throws Exception {
        AppBarLayout bar = mActivity.findViewById(R.id.appBarLayout);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshOn(page(0)) && refreshOn(page(1)));
        assertFalse(loadMoreOn(page(0)) || loadMoreOn(page(1)));

        // Collapsing without animation must switch both pages: refresh turns off and load-more
        // turns on.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refreshOn(page(0)) || refreshOn(page(1)));
        assertTrue(loadMoreOn(page(0)) && loadMoreOn(page(1)));
    }

    @Test
    public void appBarTurnsThePagesOfARecreatedScreen() {
        // Recreating rebuilds the activity and its pages, so the collapse must reach the new
        // pages.
        mActivity = Robolectric.buildActivity(WalletInvitedFriendsActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AppBarLayout) mActivity.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refreshOn(page(0)) || refreshOn(page(1)));
    }

    @Test
    public void inviteSharesThroughTheDialog() {
        mActivity.findViewById(R.id.become_happy_amb_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce reset
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.share_moments_tv).performClick();
        // The last map in Platform.SHARED is taken as the share this click made.
        HashMap<String, Object> shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals("WechatMoments", shared.get("platform"));
        // The invite link ends with the uid of the account saved in setUp.
        assertTrue(((String) shared.get("url")).endsWith("uid=1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void helpLinkOpensTheWebPageOnItsUrl() {
        mActivity.findViewById(R.id.how_to_earn_money_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the captured intent is
        // started here.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("https://api.app.example/web/help?type=1", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("友乐赚钱攻略", ((TextView) web.findViewById(R.id.web_title_tv)).getText().toString());
    }
}
