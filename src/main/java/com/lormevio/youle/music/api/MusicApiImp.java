package com.lormevio.youle.music.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lormevio.common.base.BaseApplication;
import com.lormevio.youle.music.bean.MusicBean;

public class MusicApiImp implements MusicApi {

    /** Preferences file of downloaded music: key music id, value the bean as JSON. */
    public static final String PREF_LOCAL_MUSIC = "music_local";

    @Override
    public void insertMusic(MusicBean musicBean) {
        BaseApplication.getContext().getSharedPreferences(PREF_LOCAL_MUSIC, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(musicBean.getMusic_id()), new Gson().toJson(musicBean)).apply();
    }

    @Override
    public void startMainView(Context context, MusicBean musicBean) {
        Intent intent = new Intent().setClassName(context, "com.lormevio.youle.video.view.VideoGridActivity")
                .putExtra("type", "music")
                .putExtra("id", (long) musicBean.getMusic_id());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
