package com.lormevio.youle.user.view;

import com.lormevio.youle.video.view.VideoGridFragment;

/** The mine tab: the signed-in user's own videos on the grid, with their counts. */
public class NewUserFragment extends VideoGridFragment {

    public NewUserFragment() {
        setArguments(args("user", 0, CHANNEL_MINE));
    }
}
