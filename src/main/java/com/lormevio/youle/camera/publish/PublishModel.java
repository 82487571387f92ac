package com.lormevio.youle.camera.publish;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lansosdk.videoeditor.MediaInfo;
import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a cover and a video to the server in one publish call, reporting it as local broadcasts
 * (the actions MainActivity's upload filter lists): video_upload_start, image_upload_process then
 * video_upload_process while the cover and the video are sent (extra "progress", 0 to 100), then
 * video_upload_success (extra "data", the PublishVideoResponseBean), or on failure
 * image_upload_failed or video_upload_failed (failed while that file was sent) or publish_failed
 * (the server refused). It is not tied to a screen, so the upload goes on after the publish
 * screen closes.
 */
public class PublishModel {

    private final Context mContext;
    private String mFailedAction = "action_broadcast_image_upload_failed";

    public PublishModel(Context context) {
        mContext = context.getApplicationContext();
    }

    public void publish(String videoPath, String albumPath, String description) {
        send(new Intent("action_broadcast_video_upload_start"));
        MediaInfo info = new MediaInfo(videoPath);
        info.prepare();
        boolean turned = info.vRotateAngle == 90 || info.vRotateAngle == 270;
        File cover = new File(String.valueOf(albumPath));
        File video = new File(videoPath);
        VideoShareAPI.create(PublishService.class)
                .upload(text(description), text(turned ? info.vHeight : info.vWidth), text(turned ? info.vWidth : info.vHeight),
                        MultipartBody.Part.createFormData("cover", cover.getName(),
                                new ProgressBody(cover, "action_broadcast_image_upload_process", "action_broadcast_image_upload_failed")),
                        MultipartBody.Part.createFormData("video", video.getName(),
                                new ProgressBody(video, "action_broadcast_video_upload_process", "action_broadcast_video_upload_failed")))
                .compose(RxHelper.<PublishVideoResponseBean>handleResult())
                .subscribe(new RxSubscriber<PublishVideoResponseBean>() {
                    @Override
                    protected void _onNext(PublishVideoResponseBean bean) {
                        send(new Intent("action_broadcast_video_upload_success").putExtra("data", bean));
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        send(new Intent(mFailedAction));
                    }
                });
    }

    private static RequestBody text(Object value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * A file body that broadcasts the share written so far each time it grows by a percent. While
     * it is written a failure counts as its failure; once written, as the server's.
     */
    private class ProgressBody extends RequestBody {

        private final File mFile;
        private final String mProgressAction;
        private final String mFailAction;

        ProgressBody(File file, String progressAction, String failAction) {
            mFile = file;
            mProgressAction = progressAction;
            mFailAction = failAction;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            mFailedAction = mFailAction;
            long total = Math.max(1, mFile.length());
            long written = 0;
            int sent = -1;
            try (Source source = Okio.source(mFile)) {
                Buffer buffer = new Buffer();
                for (long n; (n = source.read(buffer, 8192)) != -1; ) {
                    sink.write(buffer, n);
                    written += n;
                    int progress = (int) (written * 100 / total);
                    if (progress != sent) {
                        sent = progress;
                        send(new Intent(mProgressAction).putExtra("progress", progress));
                    }
                }
            }
            mFailedAction = "action_broadcast_publish_failed";
        }
    }
}
