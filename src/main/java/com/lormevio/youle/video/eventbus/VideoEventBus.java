/*
 * An immutable message built through its Builder. The builder's constructor requires the channel
 * type, while the video id is optional.
 */
package com.lormevio.youle.video.eventbus;

/** The RxBus message "event_update_video": which channel and video a screen was showing. */
public class VideoEventBus {

    public final int channelType;
    /**
     * Holds -1 unless Builder.videoId was called.
     */
    public final long videoId;

    private VideoEventBus(Builder builder) {
        channelType = builder.channelType;
        videoId = builder.videoId;
    }

    public static class Builder {
        private final int channelType;
        /**
         * Kept when videoId is never called, so a message that names no video carries -1.
         */
        private long videoId = -1;

        public Builder(int channelType) {
            this.channelType = channelType;
        }

        public Builder videoId(long videoId) {
            this.videoId = videoId;
            return this;
        }

        public VideoEventBus build() {
            return new VideoEventBus(this);
        }
    }
}
