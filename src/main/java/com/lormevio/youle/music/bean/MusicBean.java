/*
 * Holds one track as Gson parses it from the server's fields, plus four device-side fields: the
 * downloaded file's path, the preview flag, and the download status and percent that the list
 * adapter turns into its button text. Gson writes these four fields too when the bean is
 * serialized, so the JSON saved by MusicApiImp includes them.
 */
package com.lormevio.youle.music.bean;

import com.google.gson.annotations.SerializedName;
import com.lormevio.common.basebean.BaseBean;

/**
 * A piece of music. type 2 is a user's original sound. localPath, playing and the download
 * status/progress are this device's state and never come from the server.
 */
public class MusicBean extends BaseBean {

    @SerializedName("music_id")
    private long music_id;
    @SerializedName("name")
    private String name;
    @SerializedName("singer")
    private String singer;
    @SerializedName("url")
    private String url;
    @SerializedName("cover_pic_url")
    private String cover_pic_url;
    @SerializedName("type")
    private int type;
    /**
     * Saved with the rest of the bean when MusicApiImp stores it as JSON, so a stored copy keeps
     * its file path.
     */
    private String localPath;
    private boolean playing;
    /**
     * Starts at 0 until a status is set; the adapter's status switch sends 0 to its default
     * download text.
     */
    private int downloadStatus;
    private int downloadProgress;

    public long getMusic_id() {
        return music_id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    public int getType() {
        return type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /** FileDownloadStatus codes: pending 1, started 6, connected 2, progress 3, error -1, paused -2, completed -3 */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Used for progress updates; the one-argument setter leaves the last stored percent in place.
     */
    public void setDownloadStatus(int downloadStatus, int progress) {
        this.downloadStatus = downloadStatus;
        this.downloadProgress = progress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }
}
