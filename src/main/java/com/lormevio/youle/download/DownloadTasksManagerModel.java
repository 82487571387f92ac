package com.lormevio.youle.download;

/**
 * One download: where it comes from and the local file it is written to.
 */
public class DownloadTasksManagerModel {

    private final String mUrl;
    private final String mPath;

    public DownloadTasksManagerModel(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }
}
