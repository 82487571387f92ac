/*
 * startDownLoader copies the bytes at a URL into the file at a path on an io thread. Back on the
 * main thread it reports the path to the DownloadView, or a cancel if any step threw. The view is
 * read when the result arrives, so setDownloadView can still be called or changed while the
 * download runs.
 */
package com.lormevio.youle.helper;

import android.content.Context;

import com.lormevio.youle.camera.DownloadView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Downloads a file to a path in the background and tells the download view how it ended. */
public class DownloadHelper {

    private DownloadView mDownloadView;

    public DownloadHelper(Context context) {
    }

    public void setDownloadView(DownloadView downloadView) {
        mDownloadView = downloadView;
    }

    public void startDownLoader(final String url, final String path) {
        Observable.fromCallable(() -> {
            File file = new File(path);
            // Creates missing parent folders so that FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            // Both streams are closed even when the copy throws, and the exception then goes to
            // the error handler.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return path;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done -> {
            if (mDownloadView != null) mDownloadView.downLoadCompleted(done);
        }, e -> {
            if (mDownloadView != null) mDownloadView.downLoadCancel();
        });
    }
}
