/*
 * Lets the user choose a 5 to 60 second range of a video and returns that clip to the caller.
 * onCreate checks the source with MediaInfo, binds the layout, picks a temporary output path,
 * starts playback after 500 ms and extracts thumbnails for the range bar's background. When
 * MediaPlayer is prepared, the range bar is set up from the video's length and the player renders
 * into a DrawPadView video layer. startTime and endTime, in milliseconds, are shared by the range
 * listener, seek, rePlay and the cut. next cuts on a computation thread, or reuses the source when
 * the whole video is chosen, and finishes with the path under "intent_extra_cut_video_path".
 */
package com.lormevio.youle.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lormevio.common.base.SuperBaseActivity;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.helper.LansoGetFramesHelper;
import com.lormevio.youle.camera.helper.VideoEditorHelper;
import com.lormevio.youle.camera.ui.AlbumSeekBarBgDrawable;
import com.lormevio.youle.camera.viewModel.VideoCutViewModel;
import com.lormevio.youle.databinding.ActivityCameraVideoCutBinding;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.VideoLayer;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.DrawPadView;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKFileUtils;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoCutActivity extends SuperBaseActivity implements View.OnClickListener {

    /**
     * The shortest and the longest cut, in milliseconds.
     */
    private static final int MIN_DURATION = 5000;
    private static final int MAX_DURATION = 60000;
    ActivityCameraVideoCutBinding dataBinding;
    private DrawPadView mDrawPadView;
    private VideoCutViewModel viewModel;
    private CrystalRangeSeekbar seekbar;
    private String mVideoPath = null;
    /**
     * Output path for the cut, replaced by the source path when no cut is needed.
     */
    private String dstPath = null;
    private MediaPlayer mplayer = null;
    /**
     * Chosen range in milliseconds, written only by the range bar listener.
     */
    private int startTime = 0;
    private int endTime = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Makes the first range change after setup only record the values, without seeking.
     */
    private boolean rangeSeekbarChangeFirstTime = true;
    /**
     * Video length in milliseconds; it stays 0 until the player is prepared, and the play toggle
     * and onResume use that as a readiness check.
     */
    private int duration;
    /**
     * Set when the user lets go of a thumb; the next change callback consumes it and plays again
     * from startTime.
     */
    private boolean rangeSeekbarFinalValue;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPath = getIntent().getStringExtra("video_path");

        MediaInfo mInfo = new MediaInfo(mVideoPath, false);
        // A source that MediaInfo cannot read ends the screen before any layout or player exists.
        if (!mInfo.prepare()) {
            Log.e(TAG, "视频源文件错误!");
            finish();
            return;
        }
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera_video_cut);
        viewModel = new VideoCutViewModel();
        dataBinding.setViewModel(viewModel);
        initView();
        dstPath = SDKFileUtils.newMp4PathInTmpBox();
        // Playback starts after a short delay; onDestroy removes this callback if it has not run
        // yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayVideo();
            }
        }, 500);
        initSeekBarBackground();
    }

    private void initView() {
        mDrawPadView = (DrawPadView) findViewById(R.id.id_mvlayer_padview);
        seekbar = dataBinding.seekbar;
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.tvNext.setOnClickListener(this);
        dataBinding.flVideoLayout.setOnClickListener(this);
        dataBinding.ivPlay.setOnClickListener(this);
    }

    /**
     * Sets up the bar from the video length: with 95400 ms the end label shows 95 and the cut
     * label shows min(95400, 60000) / 1000 = 60 seconds.
     */
    private void initSeekbar(int duration) {
        int duration_second = duration / 1000;
        int cut_duration = Math.min(duration, MAX_DURATION);
        int cut_duration_second = cut_duration / 1000;

        dataBinding.tvMax.setText("" + duration_second);
        dataBinding.tvCutDruation.setText(getString(R.string.camera_video_cut_duration, cut_duration_second));

        // The bar spans the whole video, keeps the thumbs between 5 and 60 seconds apart, and
        // places the right thumb at 60 seconds at first.
        seekbar.setMaxValue(duration).setMinValue(0).setGap(MIN_DURATION).setMaxGap(MAX_DURATION).setMaxStartValue(MAX_DURATION).apply();
        seekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                rangeSeekbarFinalValue = true;
            }
        });
        seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                // Which edge moved is decided before the stored values are overwritten.
                boolean startTimeChanged = startTime != minValue.intValue();
                boolean endTimeChanged = endTime != maxValue.intValue();
                startTime = minValue.intValue();
                endTime = maxValue.intValue();
                // Whole seconds are shown, truncated, so a range of 12800 ms reads as 12.
                int cut_duration_second = (endTime - startTime) / 1000;
                dataBinding.tvCutDruation.setText(getString(R.string.camera_video_cut_duration, cut_duration_second));

                // A released thumb plays again from the start of the range instead of holding a
                // paused frame.
                if (rangeSeekbarFinalValue) {
                    rangeSeekbarFinalValue = false;
                    rePlay();
                    return;
                }
                if (rangeSeekbarChangeFirstTime) {
                    rangeSeekbarChangeFirstTime = false;
                    return;
                }
                // While a thumb is dragged, the preview pauses at the moved edge; the start edge
                // wins if both changed.
                if (startTimeChanged) {
                    seek(startTime);
                    return;
                }
                if (endTimeChanged) {
                    seek(endTime);
                    return;
                }

            }
        });
    }

    /**
     * Pauses, then moves both the player and the draw pad preview clock, which takes microseconds,
     * hence the factor of 1000.
     */
    private void seek(int mSec) {
        if (mplayer != null) {
            mplayer.pause();
            mplayer.seekTo(mSec);
            if (mDrawPadView != null) {
                mDrawPadView.resetPreviewTime(mSec * 1000);
            }
        }

    }

    /**
     * Resets the preview clock and the player to the start of the range and plays; it also runs
     * when playback reaches the end.
     */
    private void rePlay() {
        if (mplayer != null) {
            if (mDrawPadView != null) {
                mDrawPadView.resetPreviewTime(startTime * 1000);
            }
            mplayer.seekTo(startTime);
            mplayer.start();
        }
    }

    private void initSeekBarBackground() {

        // State 1 while thumbnails load and state 2 once they are on the bar; the dialog stays up
        // in between.
        showProgressBox("加载中...");
        viewModel.setState(1);
        LansoGetFramesHelper mLansoGetFramesHelper = new LansoGetFramesHelper(this);
        final AlbumSeekBarBgDrawable drawable = new AlbumSeekBarBgDrawable();

        int height = DisplayUtil.dip2px(48);
        // Thumbnails are fitted to a strip the width of the screen and 48 dp high.
        int width = DisplayUtil.getScreenWidth(this);
        mLansoGetFramesHelper.startGetFramesForThumbs(mVideoPath, width, height, new onExtractVideoFrameProgressListener() {
            @Override
            public void onExtractBitmap(Bitmap bitmap, long timeUs) {
                drawable.addBitmap(bitmap);
            }
        }, new onExtractVideoFrameCompletedListener() {
            @Override
            public void onCompleted(ExtractVideoFrame extractVideoFrame) {
                // The bar gets its background only after every frame has been extracted.
                seekbar.setBarDrawable(drawable);
                seekbar.invalidate();
                dismissProgressBox();
                viewModel.setState(2);
            }
        });

        Drawable highlightDrawable = getResources().getDrawable(R.drawable.img_video_cut_seekbar_bg);
        seekbar.setBarHighlightDrawable(highlightDrawable);
        seekbar.setLeftThumbDrawable(R.drawable.img_video_cut_seekbar_slide);
        seekbar.setRightThumbDrawable(R.drawable.img_video_cut_seekbar_slide);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                next();
                break;
            case R.id.fl_video_layout:
            case R.id.iv_play:
                // Pauses or plays on; nothing before the player is prepared.
                if (mplayer != null && duration > 0) {
                    if (mplayer.isPlaying()) {
                        mplayer.pause();
                    } else {
                        mplayer.start();
                    }
                }
                break;
        }
    }

    private void startPlayVideo() {
        log("startPlayVideo");
        if (mVideoPath != null) {
            mplayer = new MediaPlayer();
            try {
                // A failed data source is only printed, and preparation is still attempted.
                mplayer.setDataSource(mVideoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mplayer.setScreenOnWhilePlaying(true);
            mplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // duration is set before the bar and draw pad are set up, so the play toggle
                    // and onResume are enabled from here on.
                    duration = mplayer.getDuration();
                    initSeekbar(mp.getDuration());
                    initDrawPad();
                }
            });
            mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    rePlay();
                }
            });

            mplayer.prepareAsync();
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    private void initDrawPad() {
        // A player prepared while the screen is away gets its draw pad in onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            startDrawPad();
        }
    }

    private void startDrawPad() {
        // Only when the draw pad starts is a video layer sized to the video added and the player's
        // output sent to its texture; playback then begins at startTime.
        if (mDrawPadView.startDrawPad()) {
            VideoLayer mLayerMain = mDrawPadView.addMainVideoLayer(mplayer.getVideoWidth(), mplayer.getVideoHeight(), null);
            if (mLayerMain != null) {
                mplayer.setSurface(new Surface(mLayerMain.getVideoTexture()));
            }
            rePlay();
        }
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again the draw pad and playback that onPause stopped.
        if (mplayer != null && duration > 0) {
            startDrawPad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause");
        if (mplayer != null && mplayer.isPlaying()) {
            // Kept, with the chosen range, for onResume; released in onDestroy.
            mplayer.pause();
        }
        if (mDrawPadView != null) {
            mDrawPadView.stopDrawPad();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A start still pending is dropped, so no player is made after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mplayer != null) {
            mplayer.stop();
            mplayer.release();
            mplayer = null;
        }
    }


    private void next() {
        showProgressDialog();
        Observable<Integer> observable = Observable.create(new Observable.
                OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                int ret;
                // The whole-video case compares whole seconds: with a length of 95400 ms and an
                // end of 95000 ms both give 95, so the source is returned uncut.
                if (startTime == 0 && (endTime / 1000) == (duration / 1000)) {
                    dstPath = mVideoPath;
                    ret = 0;
                } else {
                    // Cut times are passed in whole seconds, truncated, so a start of 12800 ms
                    // becomes 12.
                    ret = VideoEditorHelper.videoCut(mVideoPath, dstPath, startTime / 1000, endTime / 1000);
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                dismissProgressDialog();
                // A result of 0 counts as success and returns the path to the caller; any other
                // value shows a failure toast and leaves the screen open.
                if (integer == 0) {
                    //成功
                    Intent result = new Intent();
                    result.putExtra("intent_extra_cut_video_path", dstPath);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else {
                    ToastUitl.showLong("剪切失败 ！");
                }


            }
        });
    }

    /**
     * One dialog is reused and only updated if it is already showing.
     */
    private void showProgressBox(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(VideoCutActivity.this);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressBox() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

        }
    }
}
