/*
 * Drives an overlay on a video view that shows a native ad and a gold-reward panel for six
 * seconds, a share-stage banner and a circular gold progress badge. setMotivationBean starts an
 * asynchronous ad load, and only the load callback fills nativeExpressADView. Until that happens
 * showAd returns false, so a bind made before the ad arrives shows only the gold panel.
 * onBindAdViewHolder and setAdGone share one CountDownTimer field: binding replaces it, and
 * setAdGone cancels it. The registered NativeAdLoadListener is told when the ad is exposed and
 * when the countdown hides a shown ad.
 */
package com.lormevio.youle.video.view.adapter.viewholder;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormevio.youle.R;
import com.lormevio.youle.app.bean.AdvertisingBean;
import com.lormevio.youle.app.business.AdvertisingManager;
import com.lormevio.youle.video.bean.MotivationProgressBean;
import com.lormevio.youle.web.api.WebApiImp;
import com.lormevio.youle.widget.circleProgressBar.CircleBarView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Not a subclass of any holder type; it wraps an already inflated view whose child views are
 * injected by ButterKnife in the constructor.
 */
public class AdvertisingNativeViewHolder {

    public static final String TAG = AdvertisingNativeViewHolder.class.getSimpleName();

    @BindView(R.id.fl_ad_root)
    FrameLayout mFlAdRoot;//广告总布局
    @BindView(R.id.fl_container)
    FrameLayout mFlAdContainer;//广告布局
    @BindView(R.id.tv_ad_time)
    TextView    mTvAdTime;//广告计时器

    //金币相关
    @BindView(R.id.ll_right_progress_gold)
    FrameLayout   ll_progress;//右下方观看详细攻略
    @BindView(R.id.progress_gold)
    CircleBarView progressBar;//动画金币view
    @BindView(R.id.ll_video_gold)
    LinearLayout  llVideoGold;//观看视频获取金币
    @BindView(R.id.tv_video_gold)
    TextView      mTvVideoGold;//观看视频获取的金币
    @BindView(R.id.tv_share_gold)
    TextView      mTvShareGold;//额外分享可获得的金币
    @BindView(R.id.ll_video_more_gold)
    LinearLayout  llVideoMoreGold;//分享用户信息
    @BindView(R.id.tv_share_watch)
    TextView      mTvShareWatch;//分享用户的文案
    @BindView(R.id.tv_share_watch_gold)
    TextView      mTvShareWatchGold;//分享用户的金币数
    /**
     * Ad currently attached to mFlAdContainer; null until the first successful load, and destroyed
     * and replaced on each later load.
     */
    NativeExpressADView nativeExpressADView;

    MotivationProgressBean mMotivationProgressBean;

    NativeAdLoadListener nativeAdLoadListener;

    /**
     * A new handler is created each time the share banner appears; it is used only to hide that
     * banner after a delay.
     */
    Handler mGoldHandler;

    /**
     * Shared countdown: a new bind replaces it, and setAdGone cancels it and sets it to null.
     */
    CountDownTimer timer;

    public AdvertisingNativeViewHolder(View verticalView) {
        // Binding must come first because ll_progress, used just below, is only set by this
        // injection.
        ButterKnife.bind(this, verticalView);
        ll_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the strategy web page and records an analytics event only while the badge
                // is shown.
                if (ll_progress.getVisibility() == View.VISIBLE) {
                    WebApiImp webapi = new WebApiImp();
                    webapi.startWebView(verticalView.getContext(), true, "https://static.app-host.example/staticH5/embedded/income.html");
                    MobclickAgent.onEvent(verticalView.getContext().getApplicationContext(), "play_detailed_strategy");
                }
            }
        });
    }

    /**
     * The badge is made visible on the first call, and each call passes the value straight to the
     * circular bar.
     */
    public void setProgressGold(float widthProgress) {
        if (ll_progress != null && ll_progress.getVisibility() != View.VISIBLE) {
            ll_progress.setVisibility(View.VISIBLE);
        }
        if (progressBar!=null){
            progressBar.setProgressNum(widthProgress);
        }
    }

    /**
     * INVISIBLE keeps the badge's layout space, unlike GONE.
     */
    public void inVisibleProgressGold() {
        if (ll_progress != null && ll_progress.getVisibility() == View.VISIBLE) {
            ll_progress.setVisibility(View.INVISIBLE);
        }
    }

    //设置新分享阶段文案
    public void showShareGoldText(MotivationProgressBean motivationGoldBean) {
        // Shown only in a new share stage (flag == 1) and only when the banner is not already
        // visible, so repeated calls during the 5 s window neither restart the animation nor add
        // another hide task.
        if (motivationGoldBean != null && motivationGoldBean.getIsNewShareStage() == 1) {
            if (llVideoMoreGold != null && llVideoMoreGold.getVisibility() != View.VISIBLE) {
                llVideoMoreGold.setVisibility(View.VISIBLE);
                // For example, shareUserCount 3 gives "已有3个好友观看分享".
                mTvShareWatch.setText("已有" + motivationGoldBean.getShareUserCount() + "个好友观看分享");
                mTvShareWatchGold.setText(String.valueOf(motivationGoldBean.getShareGold()));
                setAnimation(llVideoMoreGold);
                mGoldHandler = new Handler();
                // Hides the banner after 5000 ms, then clears any other tasks on the same handler.
                mGoldHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (llVideoMoreGold != null && llVideoMoreGold.getVisibility() == View.VISIBLE) {
                            llVideoMoreGold.setVisibility(View.GONE);
                        }
                        mGoldHandler.removeCallbacksAndMessages(null);
                    }
                }, 5000);
            }

        }
    }

    /**
     * Animates translationX from -400 to 100 and then to 0 over 1 s, so the view slides in from
     * the left, overshoots 100 px to the right and settles in place.
     */
    private void setAnimation(View view) {
        //向左滑动，向右滑动
        float left = -400.0f;
        float center = 100f;
        float right = 0.0f;

        float[] xValue = new float[]{left, center, right};

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", xValue);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());//设置插值器
        animator.start();
    }

    /**
     * The bean must be non-null, since getVideoAd is called on it directly; showing the ad is left
     * to a later onBindAdViewHolder.
     */
    public void setMotivationBean(MotivationProgressBean bean) {
        this.mMotivationProgressBean = bean;
        loadAd(mMotivationProgressBean.getVideoAd());
    }

    public void setNativeAdListener(NativeAdLoadListener listener) {
        this.nativeAdLoadListener = listener;
    }

    /**
     * Cancelling the timer means onFinish never runs for this round, so onADClosed is not
     * reported.
     */
    public void setAdGone() {
        if (mFlAdRoot != null && mFlAdRoot.getVisibility() != View.INVISIBLE) {
            mFlAdRoot.setVisibility(View.INVISIBLE);
        }
        if (llVideoGold != null && llVideoGold.getVisibility() != View.INVISIBLE) {
            llVideoGold.setVisibility(View.INVISIBLE);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 内部会判断是否进行广告倒计时以及是否绑定金币信息
     * 调用step:
     * setMotivationBean()  内部会进行自动加载广告,并可正常显示在view中.
     *
     * @param motivationGoldBean
     */
    public void onBindAdViewHolder(MotivationProgressBean motivationGoldBean) {
        // On a null bean nothing changes, and any running countdown keeps going.
        if (motivationGoldBean == null) {
            return;
        }

        // Both calls always run, so the gold panel is set up even when the ad is shown.
        boolean isShowAd = showAd(motivationGoldBean.getVideoAd());
        boolean isShowGold = showGold(motivationGoldBean);

        if (isShowAd || isShowGold) {
            // Counts down 6 s with a tick every second. Integer division truncates, so 5999 ms
            // left shows "5秒". One timer hides both the ad and the gold panel; one still running
            // from an earlier bind is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvAdTime.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    if (mFlAdRoot != null && mFlAdRoot.getVisibility() == View.VISIBLE) {
                        mFlAdRoot.setVisibility(View.INVISIBLE);
                    }
                    if (llVideoGold != null && llVideoGold.getVisibility() == View.VISIBLE) {
                        llVideoGold.setVisibility(View.INVISIBLE);
                    }
                    // isShowAd is captured at bind time, so close is reported only when this bind
                    // actually showed an ad.
                    if (nativeAdLoadListener != null && isShowAd) {
                        nativeAdLoadListener.onADClosed();
                    }
                }
            };
            timer.start();
        }
    }

    public boolean showGold(MotivationProgressBean motivationGoldBean) {
        // A video gold of 0 means no panel; with videoGold 20 and shareGold 10 the texts read
        // "观看奖励+20" and "分享奖励+10", and the slide-in replays on every call.
        if (motivationGoldBean != null && motivationGoldBean.getVideoGold() != 0) {
            if (llVideoGold.getVisibility() != View.VISIBLE) {
                llVideoGold.setVisibility(View.VISIBLE);
            }
            mTvVideoGold.setText("观看奖励+" + motivationGoldBean.getVideoGold());
            mTvShareGold.setText("分享奖励+" + motivationGoldBean.getShareGold());
            setAnimation(llVideoGold);
            return true;
        }
        return false;
    }

    /**
     * 加载广告并绑定
     */
    public void loadAd(AdvertisingBean advertisingBean) {
        // Needs both mediaId and thirdId to be non-empty, which is the same test showAd applies.
        if (advertisingBean == null || TextUtils.isEmpty(advertisingBean.getMediaId()) || TextUtils.isEmpty(advertisingBean.getThirdId())) {
            return;
        }
        Log.i("AdNativeViewHolder", "loadAd:" + this);
        // The result arrives later through these callbacks; a failed load (onNoAD) leaves the
        // previous ad in place.
        AdvertisingManager.getInstance().fetchNativeAD(mFlAdContainer.getContext(), advertisingBean, new AdvertisingManager.AdvertisingNativeListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Destroying the old ad first means at most one loaded ad is held.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }

                // Only the first ad of the returned list is used.
                nativeExpressADView = list.get(0);
                // The container is cleared so the new ad is its only child; render is called after
                // it is attached.
                if (mFlAdContainer.getChildCount() > 0) {
                    mFlAdContainer.removeAllViews();
                }
                mFlAdContainer.addView(nativeExpressADView);
                nativeExpressADView.render();
                Log.i("AdNativeViewHolder", "onADLoaded:" + this);

            }

            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADClicked(NativeExpressADView view) {

            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                // Exposure is forwarded to the listener, while click and close events from the ad
                // itself are ignored.
                if (nativeAdLoadListener != null) {
                    nativeAdLoadListener.onADExposure();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {

            }

        });
    }


    public boolean showAd(AdvertisingBean advertisingBean) {
        // Returns true once any ad has loaded and the bean's ids are set; it only reveals the root
        // and does not check that the loaded ad came from this bean.
        if (advertisingBean == null || TextUtils.isEmpty(advertisingBean.getMediaId()) || TextUtils.isEmpty(advertisingBean.getThirdId()) || nativeExpressADView == null) {
            return false;
        }
        Log.i("AdNativeViewHolder", "showAd:" + this);
        if (mFlAdRoot.getVisibility() != View.VISIBLE) {
            mFlAdRoot.setVisibility(View.VISIBLE);
        }
        Log.i("AdNativeViewHolder", "showAdEnd:" + this);

        return true;
    }

    /**
     * Callbacks to the owner: onADClosed when the countdown hides a shown ad, and onADExposure
     * when the ad is exposed.
     */
    public interface NativeAdLoadListener {
        void onADClosed();

        void onADExposure();
    }
}
