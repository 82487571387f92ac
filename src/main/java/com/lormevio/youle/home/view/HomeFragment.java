/*
 * Hosts the home screen's tab pager (follow, recommend, channel and, unless the app config turns
 * it off, live) under a top bar with search and sign-in buttons, and forwards clicks and lifecycle
 * refreshes to HomePresenter. initView builds the tabs. It switches the top bar and the host
 * MainActivity between a transparent look for the recommend tab and a white look for the others.
 * changeTopBgAsFollow and checkGoldStatus share the sign icon, and hourlyGoldFlag keeps tab
 * changes from overwriting the gold animation. initData must run before onDestroy, because it
 * registers the minute-tick receiver that onDestroy unregisters, plus two RxBus subscriptions that
 * onDestroyView drops.
 */
package com.lormevio.youle.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.common.base.BaseFragment;
import com.lormevio.common.baserx.RxBus;
import com.lormevio.common.widget.NoSlideViewPager;
import com.lormevio.common.widget.StatusBarCompat;
import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.app.api.AppApiImp;
import com.lormevio.youle.app.bean.AppConfigBean;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.home.contract.HomeContract;
import com.lormevio.youle.home.model.HomeModel;
import com.lormevio.youle.home.presenter.HomePresenter;
import com.lormevio.youle.video.view.FollowFragment;
import com.lormevio.youle.video.view.VideoPlayerListFragment;
import com.lormevio.youle.video.view.VideoTabFragment;
import com.lormevio.youle.widget.GreetDialog;
import com.lormevio.youle.widget.NotSignDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment<HomePresenter, HomeModel> implements HomeContract.View {

    @BindView(R.id.btn_sign)
    ImageView mIvSign;

    @BindView(R.id.btn_search)
    ImageView searchIv;

    @BindView(R.id.home_slidingTabLayout)
    public SlidingTabLayout slidingTabLayout;

    @BindView(R.id.viewPager)
    NoSlideViewPager viewPager;

    @BindView(R.id.top_line)
    View line;

    @BindView(R.id.rl_top)
    RelativeLayout topRl;

    private HomePagerAdapter homePagerAdapter;
    /**
     * Index of the shown tab, starting at 1 (recommend). onPageSelected and the tab-switch event
     * keep it in sync, and initfresh and pauseVideo read it to pick which player to resume or
     * pause.
     */
    public int selectTabPosition = 1;

    private AnimationDrawable mFrameAnim;

    /**
     * True while the top bar has its white look; checkGoldStatus reads it to pick the black or
     * white sign icon.
     */
    private boolean mIsFollowTab = false;

    private MainActivity mainActivity;
    /**
     * Static, so the not-signed dialog in initData appears at most once across all HomeFragment
     * instances while the class stays loaded.
     */
    private static boolean signDialogFlag;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {

        // A null config counts as allowing the live tab, both here and for the NEW badge at the
        // end of this method.
        AppConfigBean appConfig = new AppApiImp().loadAppConfig();

        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getActivity());
        // The order of these calls fixes the tab indices used throughout: 0 follow, 1 recommend, 2
        // channel, 3 live.
        homePagerAdapter.addItem(getString(R.string.user_main_userinfo_follow_text));
        homePagerAdapter.addItem(getString(R.string.user_main_userinfo_recommend_text));
        homePagerAdapter.addItem(getString(R.string.user_main_channel_text));
        if (appConfig == null || appConfig.getHomeShowTabLive() == 1) {
            homePagerAdapter.addItem(getString(R.string.user_main_live));
        }

        viewPager.setAdapter(homePagerAdapter);
        viewPager.setCanSlide(false);
        // From the recommend tab (1), a limit of 2 covers pages 0 through 3, so every tab can stay
        // created while recommend is shown.
        viewPager.setOffscreenPageLimit(2);
        slidingTabLayout.setViewPager(viewPager);

        slidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.color99ffffff));
        slidingTabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.white));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTabPosition = position;

                /**阿里云数据统计**/
                CharSequence sequence = homePagerAdapter.getPageTitle(position);
                // The event name wraps the tab's title, so renaming a tab string changes the
                // reported event.
                AliStatisticsManager.getInstance().sendCustomEvent("首页_" + sequence.toString() + "_点击", null);

                // Every tab but recommend gets the white top bar, dark tab text and a 44 bottom
                // margin in the activity. Recommend gets a transparent bar over the content with
                // no margin and white text.
                if (position == 0 || position == 2 || position == 3) {
                    if (mainActivity != null) {
                        mainActivity.setContentMarginBottom(44);
                        mainActivity.setBackgroundTransparent(false);
                        changeTopBgAsFollow(true);
                        slidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.color666666));
                        slidingTabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.color333333));
                    }
                } else {
                    if (mainActivity != null) {
                        mainActivity.setContentMarginBottom(0);
                        mainActivity.setBackgroundTransparent(true);
                        changeTopBgAsFollow(false);
                        slidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.color99ffffff));
                        slidingTabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                }
                // Page-view analytics are sent only for the follow and recommend tabs.
                if (position == 0) {
                    MobclickAgent.onEvent(getContext(), "follow_pv","关注");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getContext(), "recommend_pv","推荐");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects recommend without animation. mainActivity is still null here, so onPageSelected
        // skips its layout branch, and the block below applies the recommend look directly.
        viewPager.setCurrentItem(selectTabPosition, false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ActionContactUserCount");

        mainActivity = ((MainActivity) getActivity());
        if (selectTabPosition == 1) {
            mainActivity.setContentMarginBottom(0);
            mainActivity.setBackgroundTransparent(true);
            changeTopBgAsFollow(false);
        }

        // Pushes the top bar down by the status bar height so it sits below the status bar.
        int statusHeight = StatusBarCompat.getStatusBarHeight(mainActivity);
        RelativeLayout.LayoutParams top = (RelativeLayout.LayoutParams) topRl.getLayoutParams();
        top.topMargin = statusHeight;

        if (appConfig == null || appConfig.getHomeShowTabLive() == 1) {
            // Index 3 exists only when the live tab was added, so this uses the same condition as
            // the tab list.
            slidingTabLayout.showMsg(3, "NEW");
            slidingTabLayout.setMsgMargin(0, -6, 6);
        }
    }

    /**
     * Switches the top bar between white (true) and transparent (false), with matching search and
     * sign icons. The sign icon is left alone while hourlyGoldFlag marks the gold animation as
     * showing.
     */
    public void changeTopBgAsFollow(boolean isfollow) {
        mIsFollowTab = isfollow;
        if (isfollow) {
            topRl.setBackgroundColor(0xffffffff);
            line.setVisibility(View.VISIBLE);
            searchIv.setImageResource(R.drawable.ic_nav_search);
            if (!hourlyGoldFlag) {
                mIvSign.setImageResource(R.drawable.ic_signin_black);
            }
        } else {
            topRl.setBackgroundColor(0x00000000);
            line.setVisibility(View.GONE);
            searchIv.setImageResource(R.drawable.ic_nav_search_white);
            if (!hourlyGoldFlag) {
                mIvSign.setImageResource(R.drawable.ic_signin_white);
            }
        }
    }

    @Override
    protected void initData() {

        /**显示补签弹窗**/
        AppConfigBean appConfig = new AppApiImp().loadAppConfig();
        boolean isLogin = new AccountApiImp().isLogin();
        // Shows the dialog only for a logged-in user with a config whose today sign status is 0; a
        // null config skips it.
        if (isLogin && appConfig != null && appConfig.getTodaySignStatus() == 0) {
            if (!signDialogFlag) {
                NotSignDialog notSignDialog = new NotSignDialog(getActivity());
                notSignDialog.show();
                signDialogFlag = true;
            }
        }

        RxBus.getInstance().register("rxbus_event_greet").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Unregistering before showing means the greet check runs for just one
                        // event per registration.
                        RxBus.getInstance().unregister("rxbus_event_greet");
                        if (new AppApiImp().loadAppConfig() != null) {
                            GreetDialog greetDialog = new GreetDialog(getActivity());
                            greetDialog.checkShow();
                        }
                    }
                });

        RxBus.getInstance().register("rxBus_home_tab_switch").observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer selectTabPosition) {

                // Only 0, 1 and 2 update the field; any other value re-selects whatever tab is
                // current.
                switch (selectTabPosition) {
                    case 0:
                        HomeFragment.this.selectTabPosition = 0;
                        break;
                    case 1:
                        HomeFragment.this.selectTabPosition = 1;
                        break;
                    case 2:
                        HomeFragment.this.selectTabPosition = 2;
                        break;
                    default:
                        break;
                }
                viewPager.setCurrentItem(HomeFragment.this.selectTabPosition, false);
            }
        });

        // Starts the minute-tick receiver that onDestroy later unregisters.
        initTimePrompt();
    }

    @Override
    public void initfresh() {
        // Resumes the player of the shown tab when it is follow or recommend; other tabs have no
        // player to resume.
        switch (selectTabPosition) {
            case 0:
                FollowFragment fragment = (FollowFragment) homePagerAdapter.getItem(selectTabPosition);
                fragment.resumeCurrentPlayer();
                break;

            case 1:
                VideoPlayerListFragment videoPlayerListFragment = (VideoPlayerListFragment) homePagerAdapter.getItem(selectTabPosition);
                videoPlayerListFragment.resumeCurrentPlayer();
                break;

            default:
        }

        // Always asks the follow tab for its unread count whatever tab is shown. The cast requires
        // the adapter's item 0 to be a FollowFragment, or it throws ClassCastException.
        FollowFragment followFragment = (FollowFragment) homePagerAdapter.getItem(0);
        followFragment.getFavorUnReadCount();
    }


    @Override
    public void onDestroyView() {
        // The tab-switch and greet subscriptions are tied to the view's lifetime.
        RxBus.getInstance().unregister("rxBus_home_tab_switch");
        RxBus.getInstance().unregister("rxbus_event_greet");
        super.onDestroyView();
    }


    @OnClick(R.id.btn_search)
    void search() {
        mPresenter.clickSearch();
    }

    @OnClick(R.id.btn_sign)
    void sign() {
        mPresenter.clickSignTask();
    }

    @Override
    public void addTabFragment(VideoTabFragment videoTabFragment) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "HomeFragment --- onResume() ---");
        // Gold status is checked on every resume as well as at the top of each hour.
        mPresenter.refresh();
        mPresenter.checkGoldStatus();

        // The frame animation is loaded once and reused; until then checkGoldStatus cannot start
        // it.
        if(mFrameAnim == null)
            mFrameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_list_gold);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void isShowRedPacketTop(boolean isShow) {
    }

    @Override
    public void isShowRedPacketBottom(boolean isShow) {
    }

    @Override
    public void showRedeemCode() {
    }

    public void updateFollowUnReadCount(int unReadCount) {
        // The badge on tab 0 shows the follow unread count, offset slightly differently from the
        // NEW badge on tab 3.
        slidingTabLayout.showMsg(0, unReadCount);
        slidingTabLayout.setMsgMargin(0, -4, 6);
    }

    public void pauseVideo() {
        switch (selectTabPosition) {
            case 0:
                FollowFragment fragment = (FollowFragment) homePagerAdapter.getItem(selectTabPosition);
                fragment.pauseCurrentPlayer();
                break;

            case 1:
                VideoPlayerListFragment videoPlayerListFragment = (VideoPlayerListFragment) homePagerAdapter.getItem(selectTabPosition);
                // For recommend this calls the child fragment's own onPause directly, while follow
                // uses its pauseCurrentPlayer method.
                videoPlayerListFragment.onPause();
                break;
            default:
        }
    }

    private void initTimePrompt() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is delivered once a minute, and only to receivers registered at runtime
        // like this one.
        getActivity().registerReceiver(mTimeReceiver, filter);
    }

    private boolean hourlyGoldFlag = false;
    // Checks the hourly gold status at the top of every hour
    private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            // Only the tick at minute zero triggers a check, so a check runs at 14:00 but not at
            // 14:01 through 14:59.
            if (minute == 0) {
                mPresenter.checkGoldStatus();
            }
        }
    };

    @Override
    public void checkGoldStatus(GoldHandler handler) {
        // A canClick value of 1 means gold can be claimed, which shows the animated icon; any
        // other value or a null handler restores the static icon.
        if (handler != null && handler.getCanClick() == 1) {
            // If the animation is already running, nothing changes and hourlyGoldFlag stays true.
            // If mFrameAnim is not loaded yet, a claimable state shows nothing.
            if (mFrameAnim != null && !mFrameAnim.isRunning()) {
                mIvSign.setImageDrawable(mFrameAnim);
                mFrameAnim.start();
                hourlyGoldFlag = true;
            }
        } else {
            hourlyGoldFlag = false;
            // Picks the icon matching the current top bar look so it contrasts with the
            // background.
            if (mIsFollowTab)
                mIvSign.setImageDrawable(getResources().getDrawable(R.drawable.ic_signin_black));
            else
                mIvSign.setImageDrawable(getResources().getDrawable(R.drawable.ic_signin_white));
        }
    }

    @Override
    public void showNewcomerGuideView(boolean isShow) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires initData to have registered the receiver; unregistering one that isn't
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mTimeReceiver);
    }
}
