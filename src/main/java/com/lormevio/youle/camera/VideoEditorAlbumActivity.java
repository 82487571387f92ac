/*
 * Lets the user choose a cover frame for the video carried in PublishData. A seek bar with a strip
 * of video thumbnails as its background maps progress to a time. The frame at that time is decoded
 * on a computation thread and, when an effect is selected, blended with the frame at the same
 * fraction of the effect video. The result is shown in ivAlbum. The Rx callbacks and the seek
 * listener share isExecuting and isDragging: viewModel state 1 marks busy, and state 2 is set only
 * when both flags are false. Next saves the shown frame as a JPEG, records its path in publishData
 * and opens PublishActivity with request code 4.
 */
package com.lormevio.youle.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lormevio.common.base.SuperBaseActivity;
import com.lormevio.common.utils.DisplayUtil;
import com.lormevio.common.utils.FileUtil;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.api.VideoApi;
import com.lormevio.youle.camera.bean.PublishData;
import com.lormevio.youle.camera.helper.LansoGetFramesHelper;
import com.lormevio.youle.camera.helper.MyGetFramesHelper;
import com.lormevio.youle.camera.ui.AlbumSeekBarBgDrawable;
import com.lormevio.youle.camera.viewModel.VideoEditorAlbumViewModel;
import com.lormevio.youle.databinding.ActivityCameraEditAlbumVideoBinding;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.BitmapPadExecute;
import com.lansosdk.videoeditor.CopyDefaultVideoAsyncTask;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoEditorAlbumActivity extends SuperBaseActivity implements View.OnClickListener {

    private static final String TAG = "lanso";
    VideoEditorAlbumViewModel viewModel;
    ActivityCameraEditAlbumVideoBinding dataBinding;
    private PublishData publishData;
    private String editTmpPath = null;

    private ProgressDialog mProgressDialog;

    String effectName;

    private String mVideoPath;
    String effectFilePath;

    private String dstPath = null;
    private MediaInfo mInfo = null;
    private MediaInfo mEffectInfo = null;

    private LansoGetFramesHelper mLansoGetFramesHelper;

    /**
     * True from the start of a frame decode until showAlbum or an error callback clears it;
     * seekFrame ignores progress changes while it is set, so a fast drag skips positions instead
     * of queuing decodes.
     */
    private boolean isExecuting = false;
    private boolean isDragging = false;
    /**
     * Written to the saved instance state under "seekPos" and read back in onCreate, with 1 as the
     * default for a fresh start.
     */
    private long seekPos = 1;

    private static final int MSG_SEEK_FRAME = 1;
    private static final int MSG_JUMP_TO_NEXT = 2;
    private MyHandler myHandler;

    private BitmapPadExecute mImagePadMix;
    private SeekBar seekBar;
    private int seekPosition = -1;

    /**
     * Set to each decoded or blended frame in the Rx subscribers; bendBitmap, not this field, is
     * what next() saves.
     */
    private Bitmap albumBitmap;
    private Bitmap effectBimap;
    private ImageView ivAlbum;
    /**
     * The image currently on screen, from a decode or from a restored album file; next() writes
     * this bitmap to disk.
     */
    private Bitmap bendBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera_edit_album_video);
        viewModel = new VideoEditorAlbumViewModel();
        // Starts in the busy state 1 until a first frame or restored album is shown.
        viewModel.setState(1);
        dataBinding.setViewModel(viewModel);
        initView();

        Intent intent = getIntent();
        // PublishData is unparcelled with the app's class loader; without it the Parcelable extra
        // can fail to load.
        intent.setExtrasClassLoader(PublishData.class.getClassLoader());
        publishData = getIntent().getParcelableExtra("intent_extra_publish_data");
        if (publishData == null) {
            showLongToast("2.获取发布数据错误!");
            finish();
            return;
        }
        if (savedInstanceState != null) {
            seekPos = savedInstanceState.getLong("seekPos");
        } else {
            seekPos = 1;
        }

        mVideoPath = publishData.getVideoPath();
        // A source that fails prepare() ends the screen, because showFrameAtTime needs
        // mInfo.vDuration to map progress to a time.
        mInfo = new MediaInfo(mVideoPath, false);
        if (!mInfo.prepare()) {
            Log.e(TAG, "视频源文件错误!");
            finish();
            return;
        }

        myHandler = new MyHandler();

        editTmpPath = SDKFileUtils.newMp4PathInTmpBox();
        dstPath = SDKFileUtils.newMp4PathInTmpBox();

        // Must run before initSeekBarBackground, which calls showProgressBox and so dereferences
        // mProgressDialog.
        initProgressBox();
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Runs after mVideoPath is set, since thumbnail extraction reads from that path.
        initSeekBarBackground();
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int max = seekBar.getMax();
                // Called for every progress change, user or programmatic; seekFrame drops the
                // change when a decode is already running.
                seekFrame(progress, max);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb may move the state to 2, but only if no decode is still in
                // flight.
                isDragging = false;
                updateViewModelState();
            }
        });

        initEffectFrames();
    }


    private void updateViewModelState() {
        // dragging==false && executing==false 才能转状态。
        if (!isDragging && !isExecuting) {
            viewModel.setState(2);
        }
    }

    /**
     * Extracts thumbnails 64dp high across the screen width and adds each one to the drawable as
     * it arrives. The drawable becomes the seek bar's progress drawable only on completion, which
     * also hides the loading dialog and marks the background ready.
     */
    private void initSeekBarBackground() {
        showProgressBox("加载中...");
        viewModel.setAlbumBgReady(false);
        mLansoGetFramesHelper = new LansoGetFramesHelper(this);
        final AlbumSeekBarBgDrawable drawable = new AlbumSeekBarBgDrawable();
        int height = DisplayUtil.dip2px(64);
        int width = DisplayUtil.getScreenWidth(this);
        mLansoGetFramesHelper.startGetFramesForThumbs(mVideoPath, width, height, new onExtractVideoFrameProgressListener() {
            @Override
            public void onExtractBitmap(Bitmap bitmap, long timeUs) {
                drawable.addBitmap(bitmap);
            }
        }, new onExtractVideoFrameCompletedListener() {
            @Override
            public void onCompleted(ExtractVideoFrame extractVideoFrame) {
                seekBar.setProgressDrawable(drawable);
                seekBar.invalidate();
                dismissProgressBox();
                viewModel.setAlbumBgReady(true);
            }
        });
    }

    private void initEffectFrames() {
        // A nonzero selection means an effect is used: its asset is copied into the SDK resource
        // dir and probed, so that showFrameAtTime can read mEffectInfo.vDuration.
        if (publishData.getEffectSelected() != 0) {
            effectFilePath = CopyDefaultVideoAsyncTask.copyFile(mContext, SDKDir.getResDir(), publishData.getEffectAssertName());
            mEffectInfo = new MediaInfo(effectFilePath, false);
            mEffectInfo.prepare();
        }
        // A saved album file is shown as is, with no decode; otherwise the first frame is decoded,
        // and the state stays busy until it arrives.
        if (!restoreAlbum()) {
            showFirstFrame();
        } else {
            isExecuting=false;
            updateViewModelState();
        }

    }

    /**
     * Decodes the first frame off the main thread. With an effect, it copies the effect asset,
     * records its path in publishData and blends the two first frames. If BitmapPadExecute.init
     * fails, the plain frame is emitted. On success showAlbum clears isExecuting; on error it is
     * cleared here.
     */
    private void showFirstFrame() {
        isExecuting = true;
        rx.Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> emitter) {
                Bitmap bitmap = MyGetFramesHelper.getFirstFrame(mVideoPath);
                if (publishData.getEffectSelected() != 0) {
                    mImagePadMix = new BitmapPadExecute(mContext.getApplicationContext());
                    effectFilePath = CopyDefaultVideoAsyncTask.copyFile(mContext, SDKDir.getResDir(), publishData.getEffectAssertName());
                    publishData.setEffectFilePath(effectFilePath);
                    Bitmap effectBitmap = MyGetFramesHelper.getFirstFrame(effectFilePath);
                    // The blend canvas takes the video frame's size, so the effect frame is mixed
                    // onto a canvas of the source's dimensions.
                    if (mImagePadMix.init(bitmap.getWidth(), bitmap.getHeight())) {
                        Bitmap blendBitmap = mImagePadMix.getBlendBitmap(bitmap, effectBitmap);
                        emitter.onNext(blendBitmap);
                    } else {
                        emitter.onNext(bitmap);
                    }
                } else {
                    emitter.onNext(bitmap);
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        albumBitmap = bitmap;
                        showAlbum(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        VideoEditorAlbumActivity.this.isExecuting = false;
                        updateViewModelState();
                    }
                });
    }

    /**
     * Maps progress to a time in the source and in the effect video separately. For progress 25 of
     * max 100 on an 8.0 vDuration source, the duration is 8,000,000 and destTime is
     * 25*8,000,000/100 = 2,000,000. A 3.0 vDuration effect gives 750,000 for the same position.
     */
    private void showFrameAtTime(final int progress, final int max) {
        isExecuting = true;
        rx.Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> emitter) {
                // vDuration is scaled by 1,000,000 and held in a long, so progress * duration
                // below is long arithmetic and does not overflow int.
                long duration = (long) (mInfo.vDuration * 1000 * 1000);
                long destTime = progress * duration / max;
                Bitmap bitmap = MyGetFramesHelper.getFrameAtTime(mVideoPath, destTime);
                if (publishData.getEffectSelected() != 0) {
                    mImagePadMix = new BitmapPadExecute(mContext.getApplicationContext());
                    effectFilePath = CopyDefaultVideoAsyncTask.copyFile(mContext, SDKDir.getResDir(), publishData.getEffectAssertName());
                    publishData.setEffectFilePath(effectFilePath);
                    // mEffectInfo is non-null here only because initEffectFrames created it under
                    // the same nonzero-effect check.
                    duration = (long) (mEffectInfo.vDuration * 1000 * 1000);
                    destTime = progress * duration / max;
                    Bitmap effectBitmap = MyGetFramesHelper.getFrameAtTime(effectFilePath, destTime);
                    if (mImagePadMix.init(bitmap.getWidth(), bitmap.getHeight())) {
                        Bitmap blendBitmap = mImagePadMix.getBlendBitmap(bitmap, effectBitmap);
                        emitter.onNext(blendBitmap);
                    } else {
                        emitter.onNext(bitmap);
                    }
                } else {
                    emitter.onNext(bitmap);
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        albumBitmap = bitmap;
                        showAlbum(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        VideoEditorAlbumActivity.this.isExecuting = false;
                        updateViewModelState();
                    }
                });
    }

    /**
     * The single place a successful decode lands: it updates the bitmap that next() saves, clears
     * isExecuting so the next seek is accepted, and may move the state to 2.
     */
    private void showAlbum(Bitmap bitmap) {
        this.bendBitmap = bitmap;
        isExecuting = false;
        ivAlbum.setImageBitmap(bitmap);
        updateViewModelState();
    }

    /**
     * 如果已经有图片了就用本地的图片。
     *
     * @return true 已还原   false 还原失败。
     */
    private boolean restoreAlbum() {
        // Needs both a non-empty stored path and an existing file. The decoded file becomes
        // bendBitmap, so pressing next without seeking writes it back to the same path.
        boolean ret = false;
        if (!TextUtils.isEmpty(publishData.getAlbumFilePath()) && FileUtil.fileIsExists(publishData.getAlbumFilePath())) {
            bendBitmap = BitmapFactory.decodeFile(publishData.getAlbumFilePath());
            ivAlbum.setImageBitmap(bendBitmap);
            ret = true;
        }
        return ret;
    }

    private void log(String str) {
        Log.e(TAG, str);
    }

    /**
     * Enters the busy state and starts a decode only when none is running; otherwise the progress
     * value is dropped.
     */
    private void seekFrame(int progress, int max) {
        if (!isExecuting) {
            viewModel.setState(1);
            showFrameAtTime(progress, max);
        }
    }

    /**
     * Blends two given bitmaps off the main thread. If either is null, the album bitmap passes
     * through unchanged; if init fails, null is emitted. It depends on mImagePadMix having already
     * been created by showFirstFrame or showFrameAtTime.
     */
    private void showBendBitmap(final Bitmap albumBitmap, final Bitmap effectBitmap) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap blendBitmap = null;
                if (effectBitmap == null || albumBitmap == null) {
                    blendBitmap = albumBitmap;
                } else {
                    if (mImagePadMix.init(albumBitmap.getWidth(), albumBitmap.getHeight())) {
                        blendBitmap = mImagePadMix.getBlendBitmap(albumBitmap, effectBitmap);
                    }
                }
                subscriber.onNext(blendBitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                dataBinding.ivTest3.setImageBitmap(bitmap);
                showAlbum(bitmap);
            }
        });
        log("isExecuting:5" + isExecuting);
        // Runs right after subscribing, before the blend finishes, so the state reflects whatever
        // isExecuting holds at that moment.
        updateViewModelState();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only seekPos survives recreation; the decoded bitmaps do not.
        outState.putLong("seekPos", seekPos);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog goes with the screen, also when thumbnails are still coming.
        dismissProgressBox();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches next(). A successful publish closes this screen too and passes
        // RESULT_OK on to the caller.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initView() {
        ivAlbum = dataBinding.ivAlbum;
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.tvNext.setOnClickListener(this);
        dataBinding.flVideoLayout.setOnClickListener(this);
    }

    private void toastStop() {
        Toast.makeText(getApplicationContext(), "录制已停止!!", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "录制已停止!!");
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
        }
    }

    private void next() {

        // Saving first lets publishData carry the new album path in the intent below; with a null
        // bitmap the previous path, if any, is kept.
        saveAlbumFile(bendBitmap);

        Intent intent = new Intent(this, PublishActivity.class);
        intent.setExtrasClassLoader(PublishData.class.getClassLoader());
        intent.putExtra("intent_extra_publish_data", publishData);
        startActivityForResult(intent, 4);
    }

    /**
     * Writes JPEG at quality 80 to a path derived from the video path. A null bitmap leaves
     * publishData unchanged. The path is stored only when the file was written.
     */
    private void saveAlbumFile(final Bitmap bitmap) {
        if (bitmap != null) {
            Log.e(TAG, "drawpad size:" + bitmap.getWidth() + "X" + bitmap.getHeight());
            // The path is derived from the video path, so each save for the same video overwrites
            // one file, which restoreAlbum later reads through publishData.
            String albumFilePath = SDKFileUtils.getAlbumPathByVideoPath(mVideoPath);
            Log.e(TAG, "albumFilePath:" + albumFilePath);
            File item = new File(albumFilePath);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(item);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                // Any exception from opening or writing skips the path update below, so
                // publishData only ever points at a fully written file.
                fos.close();
                publishData.setAlbumFilePath(albumFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void initProgressBox() {
        mProgressDialog = new ProgressDialog(this);
    }

    private void showProgressBox(String str) {
        mProgressDialog.setMessage(str);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressBox() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns the fit-inside scale. For example, 1920x1080 into 720x720 gives 0.375 for width and
     * about 0.667 for height, so 0.375 is returned.
     */
    private float calculateScale(int src_w, int src_h, int target_w, int target_h) {
        log("src_w:" + src_w + " src_h:" + src_h);
        log("target_w:" + target_w + " target_h:" + target_h);
        float scale_w = (float) target_w / src_w;
        float scale_h = (float) target_h / src_h;
        return Math.min(scale_w, scale_h);
    }

    /**
     * Runs on the thread that created it, the main thread in onCreate. MSG_JUMP_TO_NEXT opens
     * publishing through VideoApi; any other message, including MSG_SEEK_FRAME, does nothing.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_JUMP_TO_NEXT:
                    VideoApi.startPublishActivity(mContext, publishData);
                    break;
            }
        }
    }
}
