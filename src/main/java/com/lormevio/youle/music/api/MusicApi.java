package com.lormevio.youle.music.api;

import android.content.Context;

import com.lormevio.youle.music.bean.MusicBean;

/**
 * Music shared with other parts of the app: the downloaded-music store and the music's page.
 */
public interface MusicApi {

    /** Keeps a downloaded music (with its local path), replacing an earlier copy of the same id. */
    void insertMusic(MusicBean musicBean);

    /** Opens the page of the videos made with this music. */
    void startMainView(Context context, MusicBean musicBean);
}
