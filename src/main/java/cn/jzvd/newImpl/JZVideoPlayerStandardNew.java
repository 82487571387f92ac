package cn.jzvd.newImpl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lormevio.youle.R;

/**
 * The feed item's player: a full-size cover (match) and a fitted cover (wrap) over the video,
 * hidden once playback starts; progress and completion go to the VideoPlayerListener.
 */
public class JZVideoPlayerStandardNew extends JZVideoPlayerNew {

    public ImageView mIvThumbMatch;
    public ImageView mIvThumbWrap;
    private boolean mThumbWrap;
    private VideoPlayerListener mListener;

    public interface VideoPlayerListener {
        void setProgressAndText(float progress, long currentPosition, long durationPosition);

        void videoPlayerAutoCompletion();

        void resetProgressAndTime();
    }

    public JZVideoPlayerStandardNew(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_new;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mIvThumbMatch = findViewById(R.id.iv_thumb_match);
        mIvThumbWrap = findViewById(R.id.iv_thumb_wrap);
    }

    public void setThumbWrap(boolean thumbWrap) {
        mThumbWrap = thumbWrap;
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    private void showThumb(boolean show) {
        ImageView thumb = mThumbWrap ? mIvThumbWrap : mIvThumbMatch;
        if (thumb != null) thumb.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showThumb(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showThumb(false);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (mListener != null) mListener.setProgressAndText(progress, position, duration);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mListener != null) mListener.resetProgressAndTime();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mListener != null) mListener.videoPlayerAutoCompletion();
    }
}
