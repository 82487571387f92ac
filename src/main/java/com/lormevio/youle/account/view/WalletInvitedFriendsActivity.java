/*
 * Screen with invited-friend pages in a tabbed pager under a collapsing app bar, plus buttons to
 * share an invitation and open an earning guide. initView links the adapter, pager and tabs, then
 * listens to the app bar offset. Refresh on both pages is allowed only while the bar is fully
 * expanded, and load-more only while it is fully collapsed, so each page must implement IFragment.
 * Tab dividers are styled directly, and tab widths are reset by reflection once the tabs are laid
 * out. Click handlers, wired by the generated view binding, log an analytics event before acting.
 */
package com.lormevio.youle.account.view;

import android.content.res.Resources;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.youle.R;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.helper.ShareDialog;
import com.lormevio.youle.helper.ShareHelper;
import com.lormevio.youle.web.api.WebApi;
import com.lormevio.youle.web.api.WebApiImp;

import java.lang.reflect.Field;

public class WalletInvitedFriendsActivity extends BaseActivity {

       @BindView(R.id.friends_income_tab)
       TabLayout friendsIncomeTab;
       @BindView(R.id.frinds_income_view_pager)
       ViewPager friendsIncomeViewPager;
       @BindView(R.id.appBarLayout)
       AppBarLayout appBarLayout;
    /**
     * Used only by onEarnMoneyHelp to open the guide page.
     */
    private WebApi webApi = new WebApiImp();


    @Override
       public int getLayoutId() {
              return R.layout.activity_wallet_invite_friends;
       }

       @Override
       public void initPresenter() {

       }

       @Override
       public void initView() {
           // Final so the offset listener below can capture it and reach the same fragment
           // instances the pager shows.
           final MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
           friendsIncomeViewPager.setAdapter(viewPagerAdapter);
              // Passing false means the tabs are not rebuilt automatically when the adapter's
              // contents change.
              friendsIncomeTab.setupWithViewPager(friendsIncomeViewPager, false);

              appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                     @Override
                     public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // getItem returns the adapter's cached fragments, which
                            // instantiateItem keeps in step with the ones on screen. A page that
                            // does not implement IFragment makes this cast throw
                            // ClassCastException.
                            IFragment starfishFragment = (IFragment) viewPagerAdapter.getItem(0);
                            IFragment incomeFragment = (IFragment) viewPagerAdapter.getItem(1);

                            // An offset of 0 means the bar is fully expanded. Any negative offset
                            // turns refresh off, so a pull gesture moves the bar instead of
                            // refreshing.
                            if (verticalOffset == 0) {
                                   starfishFragment.enableRefresh(true);
                                   incomeFragment.enableRefresh(true);
                            }
                            else {
                                   starfishFragment.enableRefresh(false);
                                   incomeFragment.enableRefresh(false);
                            }

                            // A fully collapsed bar has an offset of minus its scroll range. With
                            // a range of 300, offset -300 enables load-more, while -299 disables
                            // it.
                            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                                   starfishFragment.enableLoadMore(true);
                                   incomeFragment.enableLoadMore(true);
                            }
                            else {
                                   starfishFragment.enableLoadMore(false);
                                   incomeFragment.enableLoadMore(false);
                            }
                     }
              });
  
              // 修改tablayout分隔线样式
              LinearLayout linearLayout = (LinearLayout) friendsIncomeTab.getChildAt(0);
              // Child 0 of the TabLayout is its tab container, so dividers appear only between
              // tabs, with 15dp of padding, converted to pixels, at both ends.
              linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
              linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.divider_tab));
              linearLayout.setDividerPadding(DisplayUtil.dip2px(15));


              // Posted so that setIndicator runs after the tab views exist, giving each tab 60dp
              // on both sides.
              friendsIncomeTab.post(new Runnable() {
                     @Override
                     public void run() {
                            setIndicator(friendsIncomeTab, 60, 60);
                     }
              });
       }

       @Override
       public void initData() {

       }

    @OnClick(R.id.become_happy_amb_tv)
    public void onBecomeHappyAMB() {
        AliStatisticsManager.getInstance().sendCustomEvent("快乐大使_邀好友传快乐",null);
        final ShareHelper shareHelper = new ShareHelper(this);
        final ShareDialog shareDialog = new ShareDialog(this);
        // Delete, report and copy-link are hidden, so the dialog offers only share platforms.
        shareDialog.setDeleteVisibility(false);
        shareDialog.setReportVisibility(false);
        shareDialog.setCopyLinkVisibility(false);

        // Picking a platform logs a per-platform event, shares the invitation there and closes the
        // dialog.
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void share(String platform) {
                AliStatisticsManager.getInstance().sendCustomEvent("快乐大使_分享_" + platform, null);
                shareHelper.showInviteFriend(platform);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    @OnClick(R.id.how_to_earn_money_tv)
    public void onEarnMoneyHelp() {
        AliStatisticsManager.getInstance().sendCustomEvent("快乐大使_红包攻略",null);
        // The same address is passed to startWebView as both its second and its last argument.
        String url = "https://api.app.example/web/help?type=1";

        webApi.startWebView(this, url,
                "友乐赚钱攻略",
                "《友乐赚钱攻略》——百万现金等你瓜分！",
                "邀好友、拍视频，竟然还能赚现金！人美又有才的朋友们都在玩儿《友乐App》",
                "http://img.app.example/img_gonglue.png",
                "https://api.app.example/web/help?type=1");
    }


    /**
     * Reads TabLayout's tab strip field slidingTabIndicator by reflection. getDeclaredField only finds it when
     * tabs is exactly that class, not a subclass. Each tab is then given an equal share of the
     * width plus the given side margins in dp.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, and the cast truncates. For
        // example, 60dp at density 2.0 gives 120px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());


        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that the margins alone set the spacing between tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width equally among the tabs after their
            // margins are taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Pages must implement this so the app bar listener can switch their refresh and load-more on
     * and off.
     */
    interface IFragment {
        void enableRefresh(boolean enable);
        void enableLoadMore(boolean enable);
    }

    /**
     * Creates one instance of each page fragment, and getItem returns those objects. A page that
     * the pager restores after the screen is recreated takes its instance's place, so getItem
     * returns the pages shown.
     */
    static class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        private WalletInvitedFriendsIncomeListFragment incomeListFragment = new WalletInvitedFriendsIncomeListFragment();
        private WalletInvitedFriendsStarfishListFragment starfishListFragment = new WalletInvitedFriendsStarfishListFragment();
        private WalletInvitedFriendsWeekTopListFragment weekTopFragment = new WalletInvitedFriendsWeekTopListFragment();

        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? starfishListFragment : position == 1 ? incomeListFragment :
                    position == 2 ? weekTopFragment : null;
        }

        @Override
        public int getCount() {
            // Limits the pager to positions 0 and 1, the two pages the app bar listener casts to
            // IFragment.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When pages are restored, super returns the fragment already held by the manager, and
            // storing it here keeps getItem pointing at what is displayed.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                starfishListFragment = (WalletInvitedFriendsStarfishListFragment) fragment;
            } else if (position == 1) {
                incomeListFragment = (WalletInvitedFriendsIncomeListFragment) fragment;
            }
            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles follow the same order as getItem. Any other position gets an empty title.
            return position == 0 ? "邀请列表" : position == 1 ? "奖励详情" :
                    position == 2 ? "邀请周榜" : "";
        }
    }






}
