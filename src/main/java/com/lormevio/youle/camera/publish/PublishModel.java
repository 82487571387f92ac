package com.lormevio.youle.camera.publish;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormevio.common.baserx.RxHelper;
import com.lormevio.common.baserx.RxSubscriber;
import com.lormevio.common.baserx.ServerException;
import com.lormevio.youle.camera.bean.PublishVideoResponseBean;
import com.lormevio.youle.videoshare.api.VideoShareAPI;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import rx.Observable;

/**
 * Uploads a cover and a video to the server and publishes them, reporting each step as a local
 * broadcast (the actions MainActivity's upload filter lists): video_upload_start (extra
 * "album_path"), image_upload_process and video_upload_process (extra "progress", 0 to 100),
 * then video_upload_success (extra "publish_video_response", the PublishVideoResponseBean), or
 * one of image_upload_failed, video_upload_failed, publish_failed (extra "msg").
 * It is not tied to a screen, so the upload goes on after the publish screen closes.
 */
public class PublishModel {

    private final Context mContext;
    private String mFailedAction;

    public PublishModel(Context context) {
        mContext = context.getApplicationContext();
    }

    public void publish(String videoPath, String albumPath, String description) {
        send(new Intent("action_broadcast_video_upload_start").putExtra("album_path", albumPath));
        final PublishService service = VideoShareAPI.create(PublishService.class);
        mFailedAction = "action_broadcast_image_upload_failed";
        (albumPath == null ? Observable.just("") : upload(service, albumPath, "action_broadcast_image_upload_process"))
                .flatMap(coverUrl -> {
                    mFailedAction = "action_broadcast_video_upload_failed";
                    return upload(service, videoPath, "action_broadcast_video_upload_process")
                            .flatMap(videoUrl -> {
                                mFailedAction = "action_broadcast_publish_failed";
                                return service.publish(description, videoUrl, coverUrl);
                            });
                })
                .compose(RxHelper.<PublishVideoResponseBean>handleResult())
                .subscribe(new RxSubscriber<PublishVideoResponseBean>() {
                    @Override
                    protected void _onNext(PublishVideoResponseBean bean) {
                        send(new Intent("action_broadcast_video_upload_success").putExtra("publish_video_response", bean));
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        send(new Intent(mFailedAction).putExtra("msg", message));
                    }
                });
    }

    /** Uploads one file, broadcasting its progress; emits the file's URL. */
    private Observable<String> upload(PublishService service, String path, String progressAction) {
        File file = new File(path);
        return service.upload(file.getName(), new ProgressBody(file, progressAction))
                .flatMap(r -> r.getCode() == 0 ? Observable.just(r.getData())
                        : Observable.<String>error(new ServerException(r.getCode(), r.getMsg())));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /** A file body that broadcasts the share written so far each time it grows by a percent. */
    private class ProgressBody extends RequestBody {

        private final File mFile;
        private final String mAction;

        ProgressBody(File file, String action) {
            mFile = file;
            mAction = action;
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
                        send(new Intent(mAction).putExtra("progress", progress));
                    }
                }
            }
        }
    }
}
