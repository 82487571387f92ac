/*
 * Declares the operations a media controller offers for showing and hiding itself, anchoring to a
 * view, and binding a player.
 */
package com.lormevio.youle.video.business.mediaplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View last);
}
