/*
 * Is a process-wide singleton between one screen and the filedownloader library. onCreate stores
 * the screen's listener, sets up the library, registers one service connect listener and binds the
 * service. Connect and disconnect events call back the listener's postNotifyDataChanged. Screens
 * record running tasks by music id, remove them by the library's task id, and call onDestroy to
 * unregister and clear everything.
 */
package com.lormevio.youle.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lormevio.common.base.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running music downloads of a screen (filedownloader tasks by music id) and tells the
 * screen when the download service connects or drops.
 */
public class DownloadTasksManager {

    public interface OnDownloadStateListener {
        void postNotifyDataChanged();
    }

    private static final DownloadTasksManager INSTANCE = new DownloadTasksManager();

    /**
     * This is keyed by music id; adding the same id again replaces the earlier task.
     */
    private final Map<Long, BaseDownloadTask> mTasks = new HashMap<>();
    /**
     * The weak reference means this singleton does not hold the screen in memory once the screen
     * is gone.
     */
    private WeakReference<OnDownloadStateListener> mListener;
    private FileDownloadConnectListener mConnectListener;

    public static DownloadTasksManager getImpl() {
        return INSTANCE;
    }

    public void onCreate(WeakReference<OnDownloadStateListener> listener) {
        mListener = listener;
        FileDownloader.setup(BaseApplication.getContext());
        // A second onCreate without onDestroy keeps the existing connect listener and does not add
        // another. onDestroy nulls it, so the next onCreate registers a new one.
        if (mConnectListener == null) {
            mConnectListener = new FileDownloadConnectListener() {
                @Override
                public void connected() {
                    notifyListener();
                }

                @Override
                public void disconnected() {
                    notifyListener();
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(mConnectListener);
        }
        // The service is bound only when it is not already connected.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
    }

    private void notifyListener() {
        // Once the screen has been collected or onDestroy has run, events are dropped.
        OnDownloadStateListener listener = mListener == null ? null : mListener.get();
        if (listener != null) {
            listener.postNotifyDataChanged();
        }
    }

    public void onDestroy() {
        FileDownloader.getImpl().removeServiceConnectListener(mConnectListener);
        mConnectListener = null;
        mListener = null;
        // Removing the tasks only affects this map here; no download is paused.
        mTasks.clear();
    }

    /** The download of url into the music folder under the given file name. */
    public DownloadTasksManagerModel addTask(String url, String name) {
        // This only builds the target path; it neither starts the download nor records it in
        // mTasks. For example, name "a.mp3" gives filesDir/music/a.mp3.
        File dir = new File(BaseApplication.getContext().getFilesDir(), "music");
        return new DownloadTasksManagerModel(url, new File(dir, name).getAbsolutePath());
    }

    public int getTaskCounts() {
        return mTasks.size();
    }

    public void addTaskForViewHolder(long musicId, BaseDownloadTask task) {
        mTasks.put(musicId, task);
    }

    /** Drops the task whose filedownloader id is taskId. */
    public void removeTaskForViewHolder(int taskId) {
        // Every map entry whose task has this id is removed, whatever music id it was stored
        // under.
        mTasks.values().removeIf(task -> task.getId() == taskId);
    }
}
