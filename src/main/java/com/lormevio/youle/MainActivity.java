/*
 * Runs the app's main screen: a bottom bar whose home and mine tabs hide and show two fragments,
 * plus a capture button that opens a record-or-pick dialog. The fragments, iv_tabs and tv_tabs
 * arrays are all indexed by currentTabIndex, and every tab change goes through switchTabs so the
 * three stay in step. Startup work in initData follows a chain: phone-state permission, then a
 * device-info upload and a location request, then one contact-count fetch per location update.
 * Upload broadcasts drive a progress bar and, on success, a share panel that slides in. Other code
 * can switch tabs through RxBus events, and pressing back twice within two seconds exits.
 */
package com.lormevio.youle;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lormevio.common.base.BaseActivity;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.common.base.BaseFragment;
import com.lormevio.common.baserx.RxBus;
import com.lormevio.common.baserx.RxManager;
import com.lormevio.common.utils.AppUtil;
import com.lormevio.common.utils.DeviceUtil;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.common.utils.NotificationsUtils;
import com.lormevio.common.utils.PermissionUtils;
import com.lormevio.common.utils.SPUtil;
import com.lormevio.common.utils.StatusBarUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.lib.uilib.dialog.UiLibDialog;
import com.lormevio.lib.uilib.dialog.UiLibDialogInterface;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.account.bean.GoldHandler;
import com.lormevio.youle.account.business.AccountManager;
import com.lormevio.youle.app.VideoShareApplication;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;
import com.lormevio.youle.camera.helper.LocationHelper;
import com.lormevio.youle.camera.helper.PermissionCheckerHelper;
import com.lormevio.youle.camera.mediaSelector.view.MediaSelectorActivity;
import com.lormevio.youle.chatroom.api.ChatRoomApi;
import com.lormevio.youle.chatroom.api.ChatRoomApiImp;
import com.lormevio.youle.chatroom.business.LiveRoom;
import com.lormevio.youle.common.MainModel;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.common.push.PushManager;
import com.lormevio.youle.common.update.api.UpdateApiImp;
import com.lormevio.youle.find.bean.ContactCountBean;
import com.lormevio.youle.helper.ShareHelper;
import com.lormevio.youle.home.view.HomeFragment;
import com.lormevio.youle.user.view.NewUserFragment;
import com.lormevio.youle.video.api.VideoApi;
import com.lormevio.youle.widget.FourHoursGoldBoxDialog;
import com.lormevio.youle.widget.OpenRecordVideoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides its own tab and share buttons, it receives clicks from the capture button through
 * View.OnClickListener, and outside code can register touch listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Other code posts an Integer tab index on this RxBus tag; the subscription in initData passes
     * it to switchTabs on the main thread.
     */
    public static final String RXBUS_MAINACTIVITY_TAB_SWITCH = "rxBus_mainActivity_tab_switch";

    /**
     * Tab indexes point into the two-element fragments, iv_tabs and tv_tabs arrays, so home is 0
     * and mine is 1.
     */
    public static final int TAB_INDEX_HOME = 0;
    /**
     * It equals TAB_INDEX_HOME, so switching to it shows the home fragment and selects the home
     * tab.
     */
    public static final int TAB_INDEX_FIND = 0;
    public static final int TAB_INDEX_MESSAGE = 2;
    public static final int TAB_INDEX_MINE = 1;


    @BindView(R.id.rl_tab_home)
    RelativeLayout rl_tab_home;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @BindView(R.id.rl_tab_capture_video)
    RelativeLayout rl_tab_capture_video;

    @BindView(R.id.rl_tab_mime)
    RelativeLayout rl_tab_mime;

    @BindView(R.id.tv_tab_find_text)
    TextView tv_tab_find;
    @BindView(R.id.tv_tab_home_text)
    TextView tv_tab_home;
    @BindView(R.id.tv_tab_information_text)
    TextView tv_tab_information;

    @BindView(R.id.tv_tab_mime_text)
    TextView tv_tab_mime;

    @BindView(R.id.iv_tab_find)
    ImageView iv_tab_find;

    @BindView(R.id.iv_tab_home)
    ImageView iv_tab_home;
    @BindView(R.id.iv_tab_information)
    ImageView iv_tab_information;

    @BindView(R.id.iv_tab_mime)
    ImageView iv_tab_mime;
    @BindView(R.id.iv_tab_capture_video)
    ImageView iv_tab_capture_video;

    @BindView(R.id.iv_information_redpacket)
    ImageView mIvInformationRedpacket;
    @BindView(R.id.ll_tips_information)
    LinearLayout mLlTipsInformation;
    @BindView(R.id.tv_information_num)
    TextView mTvInformationNum;
    @BindView(R.id.tv_information_praise)
    TextView mTvInformationPraise;
    @BindView(R.id.tv_information_comment)
    TextView mTvInformationComment;
    @BindView(R.id.tv_information_system)
    TextView mTvInformationSystem;
    @BindView(R.id.tv_information_fans)
    TextView mTvInformationFans;
    @BindView(R.id.ll_chat_room_coming_tip)
    LinearLayout mLlChatRoomComingTip;
    @BindView(R.id.share_video_ly)
    ViewGroup videoShareLy;
    @BindView(R.id.share_video_iv)
    ImageView videoShareIv;
    @BindView(R.id.share_video_ly_close)
    ImageView videoShareLyClose;
    @BindView(R.id.share_with_wechat_tv)
    TextView shareWithWeChatTv;
    @BindView(R.id.share_with_moments_tv)
    TextView shareWithMomentsTv;
    @BindView(R.id.share_with_qq_tv)
    TextView shareWithQQTv;
    @BindView(R.id.share_with_qzone_tv)
    TextView shareWithQZoneTv;
    @BindView(R.id.rootView)
    RelativeLayout rootView;

    @BindView(R.id.main_bottom_tab_layout)
    ConstraintLayout bottomLayout;

    @BindView(R.id.top_line)
    View bottomTopline;

    @BindView(R.id.iv_tips_show_earn_money)
    ImageView earnMoneyTipIv;

    @BindView(R.id.video_upload_process_bar)
    ProgressBar videoUploadProcessBar;
    @BindView(R.id.video_upload_process_tv)
    TextView videoUploadProgressTv;
    @BindView(R.id.video_upload_iv)
    ImageView videoUploadIv;
    @BindView(R.id.video_upload_ly)
    ViewGroup videoUploadLy;

    /**
     * 与 fragments 下标一一对应
     */
    private ImageView[] iv_tabs;
    private TextView[] tv_tabs;
    /**
     * Request code whose result is handled in onRequestPermissionsResult: a grant starts recording
     * with audio, and a denial offers the settings page.
     */
    private static final int REQUEST_CODE_PERMISSON_CAMERA = 100;
    private PermissionCheckerHelper mPermissionCheckerHelper;
    /**
     * Hidden and shown by switchTabs rather than replaced, so each fragment keeps its state while
     * another tab is on top.
     */
    private BaseFragment[] fragments;
    /**
     * Index of the fragment now shown and of the tab now selected; it is saved in
     * onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private int currentTabIndex = 0;
    /**
     * The last tab picked in onClick. Clicks on non-tab buttons leave it unchanged, and onClick
     * passes it to switchTabs after every case.
     */
    private int index = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;
    private AccountApi accountApi;
    private ChatRoomApi chatRoomApi;
    private MainModel mainModel;
    private LocationHelper mLocationHelper;
    private Handler mHandler = new Handler();
    private VideoApi videoApi;
    /**
     * Set when a video upload succeeds and read by showShare, which sets it back to null after
     * every share attempt.
     */
    private PublishVideoResponseBean publishVideoResponseBean;
    /**
     * Distance in pixels that the share panel slides down. For example, density 2.75 gives
     * ceil(299.75) = 300 px.
     */
    private int videoShareLyOffset;
    /**
     * Listeners added by registerTouchListener; onTouchEvent passes every unconsumed touch to each
     * of them in order.
     */
    private List<MainActivityOnTouchListener> touchListenerList = new ArrayList<>();
    /**
     * The RxBus subscriptions made in initData, ended in onDestroy.
     */
    private RxManager mRxManager = new RxManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the layout work because onRequestPermissionsResult uses it to check
        // camera grants.
        mPermissionCheckerHelper = new PermissionCheckerHelper(this);
        accountApi = new AccountApiImp();
        // The share panel offset is computed once from the display density, so later slides reuse
        // the same pixel distance.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        videoShareLyOffset = (int) Math.ceil(metrics.density * 109.0F);

        // Each of these actions reaches mUploadReceiver. The three failure actions fall into its
        // default branch, which hides the bar and shows a failure toast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_broadcast_video_upload_start");
        filter.addAction("action_broadcast_image_upload_process");
        filter.addAction("action_broadcast_image_upload_failed");
        filter.addAction("action_broadcast_video_upload_process");
        filter.addAction("action_broadcast_video_upload_failed");
        filter.addAction("action_broadcast_video_upload_success");
        filter.addAction("action_broadcast_publish_failed");
        // Registered in onCreate and unregistered in onDestroy, so progress updates arrive only
        // while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mUploadReceiver, filter);
        String versionName = AppUtil.getVerName(BaseApplication.getAppContext());
        // The notification prompt is shown at most once per app version. The flag key includes the
        // version name, so a new version can ask again.
        if (!NotificationsUtils.isNotificationEnabled(this) && !SPUtil.getSharedBooleanData("Notification_" + versionName, false)) {

            // The flag is stored before the dialog opens, so the prompt is not shown again for
            // this version even if the user cancels.
            SPUtil.setSharedBooleanData("Notification_" + versionName, true);

            new UiLibDialog.Builder(this, 0)
                    .setTitle("消息通知开启")
                    .setMessage("请开启“通知”")
                    .setLeftButton("取消")
                    .setRightButtonTextColor(R.color.main)
                    .setRightButton("去设置", new UiLibDialogInterface.NormalOnClickListener() {
                        @Override
                        public void onClick(View view, boolean star, String remark) {
                            requestPermission();
                        }
                    }, true).setMidButtonTextColor(R.color.uilib_btn_text_color_red).create().show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads which page a relaunch asks for: 1 goes home, 2 goes to TAB_INDEX_FIND (which is
        // also home), 3 goes home and opens the record dialog, and 4 goes to mine. The default -1,
        // or any other value, changes nothing.
        int jumpPage = intent.getIntExtra("task_goto_type", -1);
        switch (jumpPage) {
            case 1:
                switchTabs(TAB_INDEX_HOME);
                break;
            case 2:
                switchTabs(TAB_INDEX_FIND);
                break;
            case 3:
                switchTabs(TAB_INDEX_HOME);
                startRecorder();
                break;
            case 4:
                // This path calls switchTabs directly and skips the login check that onClick
                // applies to the mine tab.
                switchTabs(TAB_INDEX_MINE);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {

        StatusBarUtil.from(this)
                .setTransparentStatusbar(true)
                .process();

        //底部菜单栏
        rl_tab_home.setOnClickListener(this);
        rl_tab_capture_video.setOnClickListener(this);
        rl_tab_mime.setOnClickListener(this);


        // Marks home as the starting tab, which matches currentTabIndex starting at 0.
        iv_tab_home.setSelected(true);
        tv_tab_home.setSelected(true);

        shareWithMomentsTv.setOnClickListener(this);
        shareWithWeChatTv.setOnClickListener(this);
        shareWithQQTv.setOnClickListener(this);
        shareWithQZoneTv.setOnClickListener(this);

        videoShareLyClose.setOnClickListener(this);

        videoShareLy.setOnClickListener(this);

        // Progress values from the upload broadcasts are percentages, so the bar's maximum matches
        // that 0 to 100 range.
        videoUploadProcessBar.setMax(100);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Must be read before initData, because initData adds fragments[currentTabIndex] as the
        // first visible fragment.
        currentTabIndex = savedInstanceState.getInt("currentTabIndex");
        initView();
        initData();
        // initView selects the home tab; the restored tab takes the selection instead.
        iv_tab_home.setSelected(false);
        tv_tab_home.setSelected(false);
        // The index already equals currentTabIndex, so switchTabs skips the fragment transaction
        // and only refreshes the selected state of the tab views.
        switchTabs(currentTabIndex);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt("currentTabIndex", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        accountApi = new AccountApiImp();
        chatRoomApi = new ChatRoomApiImp();
        // One minute (1 * 60 * 1000 ms) after setup, loginJump is called with this activity.
        iv_tab_home.postDelayed(new Runnable() {
            @Override
            public void run() {
                accountApi.loginJump(MainActivity.this);
            }
        }, 1 * 60 * 1000);

        // Removes every fragment the manager already holds, such as copies restored after
        // recreation. Otherwise the new instances created below would stack on top of the old ones
        // in the container.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++)
                getSupportFragmentManager().beginTransaction().remove(list.get(i)).commitAllowingStateLoss();
        }
        // These three arrays are indexed with the same tab index in switchTabs, so they must keep
        // the same length and order. Index 0 is the home fragment with the home tab views, and
        // index 1 is the user fragment with the mine tab views.
        fragments = new BaseFragment[]{
                new HomeFragment(),
                new NewUserFragment()
        };
        iv_tabs = new ImageView[]{
                iv_tab_home,
                iv_tab_mime
        };
        tv_tabs = new TextView[]{
                tv_tab_home,
                tv_tab_mime
        };
        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragments[currentTabIndex])
                .show(fragments[currentTabIndex])
                .commitAllowingStateLoss();

        // Each subscription is added to mRxManager so that onDestroy can end all of them at once.
        mRxManager.add(RxBus.getInstance().register("rxbus_account_loginOut_callback").observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        }));

        //账号主页跳转
        mRxManager.add(RxBus.getInstance().register("rxbus_account_jump_main_page").observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer i) {
                // Codes 1 and 4 go through performClick, so they run onClick. The mine tab
                // therefore still needs a login there. Codes 2 and 3 do nothing.
                switch (i) {
                    case 1:
                        rl_tab_home.performClick();
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        rl_tab_mime.performClick();
                        break;
                }
            }
        }));

        mRxManager.add(RxBus.getInstance().register("rxbus_account_login_callback").observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                checkNeedShowEarnMoneyTip();
            }
        }));

        // Other screens can switch tabs through this event; the value goes to switchTabs
        // unchanged.
        mRxManager.add(RxBus.getInstance().register(RXBUS_MAINACTIVITY_TAB_SWITCH).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer tabIndex) {
                switchTabs(tabIndex);
            }
        }));

        mainModel = new MainModel();
        // Every location update is stored first and then triggers a contact-count fetch.
        // logLocation stops updates only on a fix with error code 0, so failed fixes keep arriving
        // and keep fetching.
        mLocationHelper = new LocationHelper(getApplicationContext(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                logLocation(aMapLocation);
                fetchContactCount();
            }
        });
        // Request code 102 ties this request to mPermissionGrant. Only a grant starts the
        // device-info upload and the location request, so the contact count also depends on it.
        PermissionUtils.requestPermission(Manifest.permission.READ_PHONE_STATE,
                this, 102, mPermissionGrant);
        checkUpdate();

        checkNeedShowEarnMoneyTip();
        loginPush();
        refreshToken();

        getChatRoomUserSig();
    }

    /**
     * The chat-room tip stays visible until hideChatRoomComingTip stores the shown flag.
     */
    private void checkShowChatRoomTip() {
        boolean hasShow = SPUtil.getSharedBooleanData("key_has_show_chat_room_coming_tip", false);
        if (!hasShow) {
            mLlChatRoomComingTip.setVisibility(View.VISIBLE);
        } else
            mLlChatRoomComingTip.setVisibility(View.GONE);
    }

    private void loginPush() {
        new PushManager();
        long userId = accountApi.getUserId();
        // A client id is set only for a positive user id; a user id of 0 or less skips push setup.
        if (userId > 0) {
            PushManager.setClientId(BaseApplication.getContext(), userId);
        }
    }

    private void checkUpdate() {
        UpdateApiImp updateApi = new UpdateApiImp();
        updateApi.startUpdateDialog(MainActivity.this);
    }

    /**
     * Starts a token refresh on the io thread and ignores the result. Errors are swallowed, so a
     * failed refresh leaves this screen unaffected.
     */
    private void refreshToken() {
        mainModel.accountRefreshToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void requestGoldBox() {
        mainModel.checkGoldStuas().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldHandler>() {

                    @Override
                    public void onNext(GoldHandler goldHandler) {
                        // The gold box dialog opens only when the response exists and canClick is
                        // exactly 1.
                        if (goldHandler != null && goldHandler.getCanClick() == 1) {
                            FourHoursGoldBoxDialog dialog = new FourHoursGoldBoxDialog(MainActivity.this);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void checkNeedShowEarnMoneyTip() {
    }

    private void fetchContactCount() {
        mainModel.getContactCount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContactCountBean>() {
                    @Override
                    public void onNext(ContactCountBean countBean) {
                        // A count of 0 sends no broadcast and leaves the stored count as it was. A
                        // positive count, for example 3, broadcasts ActionContactUserCount and
                        // stores 3.
                        if (countBean.getNew_user_count() > 0) {
                            LocalBroadcastManager.getInstance(MainActivity.this)
                                    .sendBroadcast(new Intent("ActionContactUserCount"));
                            SPUtil.setSharedIntData("SPContactUserCount", countBean.getNew_user_count());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void getLocation() {
        List<String> missPermissionList = mLocationHelper.checkPermissions();
        // Any missing location permission is requested with code 3, and onRequestPermissionsResult
        // starts locating if all are granted. With nothing missing, locating starts at once.
        if (null != missPermissionList && missPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    missPermissionList.toArray(new String[missPermissionList.size()]), 3);
        } else {
            mLocationHelper.startLocation();
        }
    }

    private void logLocation(AMapLocation aMapLocation) {
        // Only a fix with error code 0 is stored in the application, as latitude and longitude.
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            ((VideoShareApplication) BaseApplication.getInstance()).setLat(aMapLocation.getLatitude());
            ((VideoShareApplication) BaseApplication.getInstance()).setLon(aMapLocation.getLongitude());

            // Updates stop after the first good fix, so the listener stops firing once a location
            // is known.
            mLocationHelper.stopLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_home:
                index = TAB_INDEX_HOME;
                break;
            case R.id.rl_tab_mime:
                // loginJump returning false ends the click here, so no tab switch happens and
                // index keeps its old value.
                if (!accountApi.loginJump(this)) {
                    return;
                }
                index = TAB_INDEX_MINE;
                break;
            case R.id.rl_tab_capture_video:
                startRecorder();
                break;
            case R.id.share_video_ly_close:
                hideShareLy();
                break;
            case R.id.share_with_wechat_tv:
                showShare(Wechat.NAME);
                AliStatisticsManager.getInstance().sendCustomEvent("上传成功_分享_" + Wechat.NAME, null);
                break;
            case R.id.share_with_moments_tv:
                showShare(WechatMoments.NAME);
                AliStatisticsManager.getInstance().sendCustomEvent("上传成功_分享_" + WechatMoments.NAME, null);
                break;
        }
        // The capture and share buttons also reach this call with the last tab index. For example,
        // after the home tab was clicked, tapping capture runs switchTabs(0).
        switchTabs(index);

    }

    /**
     * Hiding the tip also stores the shown flag, so checkShowChatRoomTip keeps it hidden
     * afterward.
     */
    private void hideChatRoomComingTip() {
        if (mLlChatRoomComingTip.getVisibility() == View.VISIBLE) {
            mLlChatRoomComingTip.setVisibility(View.GONE);
            SPUtil.setSharedBooleanData("key_has_show_chat_room_coming_tip", true);
        }
    }

    /**
     * Opens the choice between picking a local file and recording. Picking asks for storage read
     * access with code 107, and a grant opens MediaSelectorActivity through mPermissionGrant.
     */
    private void startRecorder() {
        OpenRecordVideoDialog openRecordVideoDialog = new OpenRecordVideoDialog(this, new OpenRecordVideoDialog.OnDialogClickListener() {

            @Override
            public void onLocal() {
                PermissionUtils.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        MainActivity.this, 107, mPermissionGrant);
            }

            @Override
            public void onRecord() {
                com.lormevio.youle.camera.api.VideoApi.startRecordVideoActivityWithPermissionChecker(MainActivity.this);
            }
        }, rootView);
        // The dialog is placed at the root view's top-left position on screen.
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        openRecordVideoDialog.show(location[0], location[1]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the location permission request from getLocation, and 100 is the camera and
        // audio request. Codes 107 and 102 are handed to PermissionUtils, which reports grants to
        // mPermissionGrant.
        switch (requestCode) {
            case 3:
                if (mLocationHelper.verifyPermissions(grantResults)) {
                    mLocationHelper.startLocation();
                }
                break;
            case REQUEST_CODE_PERMISSON_CAMERA:
                if (mPermissionCheckerHelper.verifyPermissions(grantResults)) {
                    com.lormevio.youle.camera.api.VideoApi.startRecordVideoActivityWithAudio(this);
                } else {
                    // Asks which recording permission is missing, so the message can name it
                    // before offering the settings page.
                    String permission = com.lormevio.youle.camera.api.VideoApi.checkRecordPermissionInfo(this);
                    new UiLibDialog.Builder(this, 0)
                            .setMessage("您的" + permission + "没有打开，请去设置")
                            .setLeftButton("取消")
                            .setRightButtonTextColor(R.color.main)
                            .setRightButton("去设置", new UiLibDialogInterface.NormalOnClickListener() {
                                @Override
                                public void onClick(View view, boolean star, String remark) {
                                    // Opens this app's system details page, where a denied
                                    // permission can be turned on by hand.
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    MainActivity.this.startActivity(intent);
                                }
                            }, true).setMidButtonTextColor(R.color.uilib_btn_text_color_red).create().show();
                }
                break;
            case 107:
                PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
                break;
            case 102:
                PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
                break;
        }
    }

    /**
     * Switch Tabs
     * 切换tab标签
     */
    private void switchTabs(int tabIndex) {
        // When the target differs from the current tab, the current fragment is hidden and the
        // target is shown, being added first if it is not yet in the manager. When they are equal,
        // no transaction runs and only the selected states are set again.
        if (currentTabIndex != tabIndex) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[tabIndex].isAdded()) {
                trx.add(R.id.fragment_container, fragments[tabIndex]);
            }
            trx.show(fragments[tabIndex]).commitAllowingStateLoss();
            // Sends an analytics event named with the target tab's label text, so tv_tabs must
            // hold a view at every index switchTabs receives.
            AliStatisticsManager.getInstance().sendCustomEvent("主页_tab_" + tv_tabs[tabIndex].getText().toString(), null);

            // 隐藏钱币提示
            if (tabIndex == TAB_INDEX_MINE && accountApi.needShowEarnMoneyTip()) {
                earnMoneyTipIv.setVisibility(View.GONE);
                accountApi.setNeedShowEarnMoney(false);
            }
        }
        // The old tab is deselected before the new one is selected. When both indexes are the
        // same, this order leaves the tab selected; the reverse order would leave it unselected.
        iv_tabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        iv_tabs[tabIndex].setSelected(true);
        tv_tabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        tv_tabs[tabIndex].setSelected(true);
        // Updated last, because the steps above still need the previous index.
        currentTabIndex = tabIndex;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the task to the background on a back key-down instead of finishing the activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes the setup from onCreate and initData: the upload receiver, every RxBus subscription
     * and the location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploadReceiver);
        mRxManager.clear();
        mLocationHelper.stopLocation();
        if (videoApi != null) {
            videoApi.clearVideoCache();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is forwarded. The fragment at TAB_INDEX_MINE must
        // be a NewUserFragment, or the cast fails.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            NewUserFragment userFragment = (NewUserFragment) fragments[TAB_INDEX_MINE];
            userFragment.onActivityResult(requestCode, resultCode, data);
            checkNeedShowEarnMoneyTip();
        }
    }

    //单击两次退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event, down or up, is consumed here, and only the key-up event acts.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                //如果是全屏的，先退出全屏
                if (JZVideoPlayer.backPress()) {
                    return true;
                }

                // exitTime starts at 0, so the first press always shows the toast. For example, a
                // toast at t=10000 and another press at t=11500 (1500 ms apart) exit, while a
                // press at t=12500 (2500 ms apart) shows the toast again and resets exitTime.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUitl.showLong(
                            getString(R.string.press_again_exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    // Logs out of the live room before finishing and ending the process, which
                    // then ends with no further cleanup.
                    LiveRoom.getInstance(mContext).logout();
                    finish();
                    System.exit(0);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showTipsInformation() {
        // Moves the tips view from 60 to 30 to -20 to 0 pixels over 2 s. The dip below 0 before
        // settling gives a small bounce.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTipsInformation, "translationY", 60, 30, -20, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(2000);
        animator.start();
        mLlTipsInformation.setVisibility(View.VISIBLE);
        // After 3 s, one second after the slide-in ends, the fade-out starts.
        mLlTipsInformation.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTipsInformation();
            }
        }, 3000);
    }

    private void hideTipsInformation() {
        // The fade runs only while the tips view is visible, so a second call after it is gone
        // does nothing.
        if (mLlTipsInformation != null
                && mLlTipsInformation.getVisibility() == View.VISIBLE) {
            // Fades the view from 1 to 0.5 to 0 over 1 s. It is set to GONE only when the
            // animation ends, so it fades before it stops taking space.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLlTipsInformation, "alpha", 1, 0.5f, 0);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLlTipsInformation.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * Follows PublishActivity's broadcasts: the upload bar shows the progress ("progress", 0 to
     * 100) and closes on success, which opens the share panel for the published video ("data").
     */
    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch compares against the action strings registered in onCreate. The start
            // action resets the bar to 0 before any progress arrives.
            switch (intent.getAction()) {
                case "action_broadcast_video_upload_start":
                    videoUploadProcessBar.setProgress(0);
                    videoUploadProgressTv.setText(getString(R.string.main_upload_video) + " 0%");
                    videoUploadLy.setVisibility(View.VISIBLE);
                    break;
                // Image and video progress share one bar and label. For example, progress 45 sets
                // the bar to 45 and the label to the upload text followed by 45%.
                case "action_broadcast_image_upload_process":
                case "action_broadcast_video_upload_process":
                    int progress = intent.getIntExtra("progress", 0);
                    videoUploadLy.setVisibility(View.VISIBLE);
                    videoUploadProcessBar.setProgress(progress);
                    videoUploadProgressTv.setText(getString(R.string.main_upload_video) + " " + progress + "%");
                    break;
                case "action_broadcast_video_upload_success":
                    videoUploadLy.setVisibility(View.GONE);
                    // The published video is kept for showShare before the panel slides in.
                    publishVideoResponseBean = (PublishVideoResponseBean) intent.getSerializableExtra("data");
                    showShareLy();
                    break;
                // Covers the image, video and publish failure actions.
                default:
                    videoUploadLy.setVisibility(View.GONE);
                    showToast("发布失败");
            }
        }
    };

    private void showShareLy() {
        videoShareLy.setVisibility(View.VISIBLE);
        // Slides the panel down by videoShareLyOffset over 500 ms. A view's animator keeps its
        // listener between animations, so this empty listener replaces the one from hideShareLy.
        // Without it, the GONE step would run at the end of this slide-in.
        videoShareLy.animate().translationY(videoShareLyOffset).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void hideShareLy() {
        // Slides the panel back to its resting position, then makes it GONE when the animation
        // ends, so it disappears only after moving away.
        videoShareLy.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                videoShareLy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shares the last published video on the named platform, then always clears it and hides the
     * panel. With no video, only the clearing and hiding happen.
     */
    public void showShare(String platform) {
        //分享后清空这个变量，避免复用上次的分享内容
        if (publishVideoResponseBean != null) {
            String description = publishVideoResponseBean.getDescription();
            // An empty description is replaced with the slogan string.
            if (TextUtils.isEmpty(description)) {
                description = getString(R.string.slogan);
            }
            String title = publishVideoResponseBean.getTitle();
            // An empty title is built from the share_video_title string filled in with the
            // description.
            if (TextUtils.isEmpty(title)) {
                new AccountManager().getAccount().getUser().getNickname();
                title = getString(R.string.share_video_title, description);
            }

            // Passes the cover, link, share type and share page from the publish response, and
            // shows a success toast when sharing completes.
            ShareHelper helper = new ShareHelper(MainActivity.this);
            helper.showVideoShare(platform, title, description, publishVideoResponseBean.getCover_pic_url(),
                    publishVideoResponseBean.getShare_url(), publishVideoResponseBean.getShareType(),
                    publishVideoResponseBean.getSharePage(), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
        }
        this.publishVideoResponseBean = null;
        hideShareLy();
    }

    /**
     * Receives grants reported by PermissionUtils. Code 107 (storage) opens the media selector
     * with a slide-up transition, and code 102 (phone state) uploads device info and starts
     * locating.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 107:
                    Intent intent = new Intent(MainActivity.this, MediaSelectorActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    break;

                case 102:
                    uploadDeviceInfo();
                    getLocation();
                    break;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are checked, so drags and lifts pass through unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 赚钱提示
            if (earnMoneyTipIv.getVisibility() == View.VISIBLE && clickInsideOf(earnMoneyTipIv, ev)) {
                switchTabs(TAB_INDEX_MINE);
                return true;
            }

            // While the share panel is visible, a touch outside its visible area closes it and is
            // consumed. A touch inside goes on to the panel's buttons.
            if (videoShareLy.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                videoShareLy.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideShareLy();
                    return true;
                }

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The activity gets this call only for touches that no view consumed. Each listener is
     * notified, its return value is ignored, and the default handling still runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (MainActivityOnTouchListener onTouchListener : touchListenerList) {
            onTouchListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false only when the view is shown and the touch falls outside its visible area on
     * screen. When the view is not shown, it returns true.
     */
    private boolean clickInsideOf(View view, MotionEvent event) {
        if (view.isShown()) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // 点击位置在 view 之外时返回 false
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's system details page from the notification prompt.
     */
    private void requestPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Sends the device identifiers and ignores the result; this runs only after the phone-state
     * permission is granted.
     */
    private void uploadDeviceInfo() {
        mainModel.uploadDeviceInfo(DeviceUtil.getImei(), DeviceUtil.getMacAddress()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    /**
     * Converts the margin from dp with DisplayUtil before applying it. The cast requires the
     * content frame to sit in a RelativeLayout.
     */
    public void setContentMarginBottom(float marginBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_content.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.dip2px(marginBottom);
        fl_content.setLayoutParams(layoutParams);
    }

    /**
     * Switches the root view, the bottom bar and the tab icons and labels together between
     * transparent and opaque styles.
     */
    public void setBackgroundTransparent(boolean isTransparent) {
        setRootViewBackground(isTransparent);
        setBottomBackground(isTransparent);
        setTabTransparent(isTransparent);
    }

    /**
     * Sets the root to fully transparent, or to opaque white.
     */
    private void setRootViewBackground(boolean isTransparent) {
        if (isTransparent) {
            rootView.setBackgroundColor(0x00000000);
        } else {
            rootView.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Sets the bottom bar to fully transparent, or to the white95 color resource.
     */
    private void setBottomBackground(boolean isTransparent) {
        if (isTransparent) {
            bottomLayout.setBackgroundColor(0x00000000);
        } else {
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white95));
        }
    }

    private void setHomeTopTransparent(boolean isTransparent) {
    }

    /**
     * Swaps the icon and label selectors to their transparent or normal variants. The selected
     * flags on the views are left as they are, so the current tab keeps its selected look in
     * either style.
     */
    private void setTabTransparent(boolean isTransparent) {
        if (isTransparent) {
            iv_tab_home.setBackgroundResource(R.drawable.ic_tab_home_transparent_selector);
            iv_tab_find.setBackgroundResource(R.drawable.ic_tab_find_transparent_selector);
            iv_tab_information.setBackgroundResource(R.drawable.ic_tab_attention_transparent_selector);
            iv_tab_mime.setBackgroundResource(R.drawable.ic_tab_mime_transparent_selector);
            iv_tab_capture_video.setBackgroundResource(R.drawable.ic_tab_capture_video_transparent_selector);

            // All four labels share one color list, so their selected and normal colors change
            // together.
            ColorStateList transparentColor = getResources().getColorStateList(R.color.main_tab_text_transparent_selector);
            tv_tab_home.setTextColor(transparentColor);
            tv_tab_find.setTextColor(transparentColor);
            tv_tab_information.setTextColor(transparentColor);
            tv_tab_mime.setTextColor(transparentColor);
            // The divider above the bar is hidden in transparent mode and shown again in normal
            // mode.
            bottomTopline.setVisibility(View.GONE);

        } else {
            iv_tab_home.setBackgroundResource(R.drawable.ic_tab_home_selector);
            iv_tab_find.setBackgroundResource(R.drawable.ic_tab_find_selector);
            iv_tab_information.setBackgroundResource(R.drawable.ic_tab_attention_selector);
            iv_tab_mime.setBackgroundResource(R.drawable.ic_tab_mime_selector);
            iv_tab_capture_video.setBackgroundResource(R.drawable.ic_tab_capture_video_selector);

            ColorStateList colorStateList = getResources().getColorStateList(R.color.main_tab_text_selector);
            tv_tab_home.setTextColor(colorStateList);
            tv_tab_find.setTextColor(colorStateList);
            tv_tab_information.setTextColor(colorStateList);
            tv_tab_mime.setTextColor(colorStateList);
            bottomTopline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives other code the index of the tab now shown, using the same values as the TAB_INDEX
     * constants.
     */
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Requests a chat-room signature only when logged in. Both the result and any error are
     * ignored here.
     */
    private void getChatRoomUserSig() {
        if (!accountApi.isLogin()) {
            return;
        }
        LiveRoom liveRoom = LiveRoom.getInstance(this);
        liveRoom.requestUserSig(new LiveRoom.LoginCallback() {
            @Override
            public void onSuccess(String userSig) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Counter for runnable, in steps of 5, starting at 5.
     */
    long totalTime = 5;

    /**
     * Ignores a listener already in the list, so each one receives a touch only once.
     */
    public void registerTouchListener(MainActivityOnTouchListener touchListener) {
        if (!touchListenerList.contains(touchListener)) {
            touchListenerList.add(touchListener);
        }
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public void unRegisterTouchListener(MainActivityOnTouchListener touchListener) {
        if (touchListenerList.contains(touchListener)) {
            touchListenerList.remove(touchListener);
        }
    }

    /**
     * Implemented by outside code that wants the activity's unconsumed touches; onTouchEvent
     * ignores the returned value.
     */
    public interface MainActivityOnTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Each run calls loginJump when totalTime is 5, 15 or 20, adds 5, and posts itself again after
     * 300000 ms (5 minutes). For example, the runs at 5, 10, 15 and 20 lead to three jumps, and
     * once totalTime reaches 25 it stops posting itself.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (totalTime <= 20) {
                if (totalTime == 5 || totalTime == 15 || totalTime == 20) {
                    accountApi.loginJump(MainActivity.this);
                }
                totalTime += 5;
                mHandler.postDelayed(runnable, 300000);
            }

        }
    };
}
