/*
 * Turns the list screen's requests into model calls and view callbacks: the first page always asks
 * for offset 0 and goes to getMusicListCallBack, later pages go to getMusicListMoreCallBack, and
 * both subscriptions are added to mRxManage. Preview playback reuses one MediaPlayer that is
 * created on the first play and released through a subscription in the same manager. initData
 * should run before clickUseMusic, because the result Intent carries the stored jump type.
 */
package com.lormevio.youle.music.presenter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.youle.music.api.MusicApiImp;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.music.contract.MusicChooseListContract;

import java.util.List;

import rx.subscriptions.Subscriptions;

/**
 * Loads a category's music page by page, previews a track with one MediaPlayer (released with the
 * screen's subscriptions) and hands the chosen music back to the screen that asked for it.
 */
public class MusicChooseListPresenter extends MusicChooseListContract.Presenter {

    public static final String EXTRA_MUSIC = "intent_extra_music";
    public static final String EXTRA_JUMP_TYPE = "intent_extra_music_jump_type";

    private int mJumpType;
    private MediaPlayer mMediaPlayer;

    @Override
    public void initData(int jumpType) {
        mJumpType = jumpType;
    }

    @Override
    public void getMusicListRequest(int category) {
        mRxManage.add(mModel.getMusicList(category, 0).subscribe(new RxSubscriber<List<MusicBean>>() {
            @Override
            protected void _onNext(List<MusicBean> list) {
                mView.getMusicListCallBack(list);
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
            }
        }));
    }

    @Override
    public void getMusicListMoreRequest(int category, int offset) {
        mRxManage.add(mModel.getMusicList(category, offset).subscribe(new RxSubscriber<List<MusicBean>>() {
            @Override
            protected void _onNext(List<MusicBean> list) {
                mView.getMusicListMoreCallBack(list);
            }

            @Override
            protected void _onError(int code, String message) {
                ToastUitl.showShort(message);
                // Calls back with null on failure, so the view gets exactly one callback for every
                // load-more request, whether it succeeds or fails.
                mView.getMusicListMoreCallBack(null);
            }
        }));
    }

    @Override
    public void playMusic(String url) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Playback starts only once the asynchronous preparation has finished.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Ties the player's release to mRxManage, so clearing the screen's subscriptions frees
            // it; this sits inside the null check, so it is registered once for each player
            // created.
            mRxManage.add(Subscriptions.create(this::releasePlayer));
        }
        try {
            // reset() returns the player to idle, which setDataSource requires, so a new track
            // replaces whatever is playing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUitl.showShort("音乐无法播放");
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Clearing the field makes a later playMusic build a new player.
            mMediaPlayer = null;
        }
    }

    @Override
    public void clickHomepage(MusicBean musicBean) {
        new MusicApiImp().startMainView(mContext, musicBean);
    }

    @Override
    public void clickUseMusic(MusicBean musicBean) {
        // mContext must be an Activity, because the result is set on it and it is then finished;
        // any other context makes this cast throw.
        Activity activity = (Activity) mContext;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_MUSIC, musicBean).putExtra(EXTRA_JUMP_TYPE, mJumpType));
        activity.finish();
    }
}
