package com.lormevio.youle.video.view;

/** Home's channel and live tabs: a channel's videos or live rooms on the grid. */
public class VideoTabFragment extends VideoGridFragment {

    public static VideoTabFragment newInstance(int channelType) {
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(args("channel", channelType, 0));
        return fragment;
    }
}
