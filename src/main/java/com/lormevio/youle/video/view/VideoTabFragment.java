package com.lormevio.youle.video.view;

/** Home's channel and live tabs: a channel's videos (channel type 2) or the live rooms (type 3). */
public class VideoTabFragment extends VideoGridFragment {

    public static final int CHANNEL_TYPE_LIVE = 3;

    public static VideoTabFragment newInstance(int channelType) {
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(args(channelType == CHANNEL_TYPE_LIVE ? "live" : "channel", channelType, 0));
        return fragment;
    }
}
