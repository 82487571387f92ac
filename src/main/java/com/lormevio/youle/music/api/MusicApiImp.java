/*
 * Stores downloaded music in a private preferences file keyed by music id, so inserting a bean
 * whose id is already there overwrites the earlier entry; startMainView opens the video grid
 * filtered by that music's id.
 */
package com.lormevio.youle.music.api;

import android.content.Context;

import com.google.gson.Gson;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.video.view.VideoGridActivity;

public class MusicApiImp implements MusicApi {

    /** Preferences file of downloaded music: key music id, value the bean as JSON. */
    public static final String PREF_LOCAL_MUSIC = "music_local";

    @Override
    public void insertMusic(MusicBean musicBean) {
        // apply() writes to disk in the background, but later reads of the same preferences see
        // the new value at once.
        BaseApplication.getContext().getSharedPreferences(PREF_LOCAL_MUSIC, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(musicBean.getMusic_id()), new Gson().toJson(musicBean)).apply();
    }

    @Override
    public void startMainView(Context context, MusicBean musicBean) {
        VideoGridActivity.start(context, "music", musicBean.getMusic_id());
    }
}
