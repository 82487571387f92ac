package com.lormevio.youle.camera;

/** What a screen shows of a file download. */
public interface DownloadView {
    void downLoadCompleted(String path);

    void downLoadCancel();
}
