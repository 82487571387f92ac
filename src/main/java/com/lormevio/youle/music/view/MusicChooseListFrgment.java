/*
 * Lists music for one category, with paging, preview, download and use actions. initData reads the
 * category from the arguments, binds an adapter over mDataList and asks the presenter for the
 * first page. Scrolling near the end of the list triggers more pages through onLoadMore, and the
 * presenter's answers arrive in the two list callbacks. Row buttons call back into onDownload,
 * onHomepage and onUse. Downloads run through FileDownloader, and taskDownloadListener updates
 * each MusicBean's status and refreshes the list. The download manager is set up in onCreateView
 * and released in onDestroyView, where the list and adapter references are also dropped.
 */
package com.lormevio.youle.music.view;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lormevio.common.base.BaseFragment;
import com.lormevio.common.utils.StringUtil;
import com.lormevio.common.utils.ToastUitl;
import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.lib.uilib.refresh.UiLibRefreshOnLoadMoreListener;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.api.VideoApi;
import com.lormevio.youle.camera.helper.PermissionCheckerHelper;
import com.lormevio.youle.common.aliStatistics.AliStatisticsManager;
import com.lormevio.youle.download.DownloadTasksManager;
import com.lormevio.youle.download.DownloadTasksManagerModel;
import com.lormevio.youle.music.api.MusicApi;
import com.lormevio.youle.music.api.MusicApiImp;
import com.lormevio.youle.music.bean.MusicBean;
import com.lormevio.youle.music.contract.MusicChooseListContract;
import com.lormevio.youle.music.model.MusicChooseListModel;
import com.lormevio.youle.music.presenter.MusicChooseListPresenter;
import com.lormevio.youle.music.view.adapter.MusicChooseListAdapter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicChooseListFrgment extends BaseFragment<MusicChooseListPresenter, MusicChooseListModel>
        implements MusicChooseListContract.View, MusicChooseListAdapter.OnButtonClickListener {

    @BindView(R.id.refresh)
    UiLibRefreshLayout mRefresh;

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * The adapter is built over this instance, so the callbacks change its contents in place
     * rather than assigning a new list.
     */
    private List<MusicBean> mDataList;

    private MusicChooseListAdapter mAdapter;

    /**
     * Read from the arguments, 0 by default; a value of -1 turns paging off.
     */
    private int category;
    /**
     * Passed to presenter.initData during initData.
     */
    private int jumpType;

    /**
     * True while the last visible row is within five rows of the end; set on every onScroll.
     */
    private boolean isLoad;
    /**
     * The row for which onUse last ran, kept so the permission result can finish that same action.
     */
    int curPosition;

    public MusicChooseListFrgment(){

    }

    /**
     * Must be called before initData runs for the value to reach the presenter.
     */
    public void setData(int jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_refresh_listview;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // The tapped row's buttons change before the list refreshes, and then the
                    // presenter plays that row's URL as a preview.
                    mAdapter.hideButton(position);
                    mAdapter.notifyDataSetChanged();
                    mPresenter.playMusic(mAdapter.getItem(position).getUrl());
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when none is pending and the list comes to rest near its end.
                if (!mRefresh.isLoadingMore()) {
                    if (isLoad && scrollState == SCROLL_STATE_IDLE) {
                        mRefresh.setLoadingMore(true);// 加载更多数据
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10, visible 8, total 22 gives 18 >= 17, so isLoad is
                // true; with first visible 5 it gives 13, which is false.
                isLoad = (firstVisibleItem + visibleItemCount >= totalItemCount - 5);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the category stays at 0.
            category = bundle.getInt("intent_bundle_music_category_key_category", 0);
        }

        mDataList = new ArrayList<>();
        mAdapter = new MusicChooseListAdapter(getActivity(), mDataList, this);
        mListView.setAdapter(mAdapter);

        // Pull-to-refresh is off, so the list only grows through load-more.
        mRefresh.setRefreshEnabled(false);
        if (category == -1) {
            mRefresh.setLoadMoreEnabled(false);
        }
        mRefresh.setOnLoadMoreListener(new UiLibRefreshOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The current list size is the offset for the next page. The loading flag stays set
                // until that page's answer, so an idle scroll meanwhile asks for nothing.
                mPresenter.getMusicListMoreRequest(category, mDataList.size());
            }
        });
        // The jump type reaches the presenter before the first page request.
        mPresenter.initData(jumpType);
        mPresenter.getMusicListRequest(category);
    }

    @Override
    public void initfresh() {

    }

    @Override
    public void getMusicListCallBack(List<MusicBean> dataList) {
        // A null answer leaves the current rows; otherwise the list's contents are replaced with
        // the new page.
        if (dataList != null) {
            if (mDataList != null) {
                mDataList.clear();
            }
            mDataList.addAll(dataList);
            upDataList();
        }
    }

    @Override
    public void getMusicListMoreCallBack(List<MusicBean> dataList) {
        // The answer (null when the load failed) lets the next idle scroll near the end ask again.
        mRefresh.setLoadingMore(false);
        if (dataList != null) {
            mDataList.addAll(dataList);
            upDataList();
        }
    }

    private void upDataList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownload(int position) {
        download(position);
    }

    @Override
    public void onHomepage(int position) {
        if (mAdapter != null) {
            mPresenter.clickHomepage(mAdapter.getItem(position));
        }
    }

    @Override
    public void onUse(int position) {
        curPosition = position;
        // An empty list of denied permissions means recording is allowed, so the use action runs
        // at once.
        List<String> deniedPermissions = VideoApi.checkRecordPermission(getContext());
        if (deniedPermissions.size() == 0) {
            if (mAdapter != null) {
                mPresenter.clickUseMusic(mAdapter.getItem(position));
            }
        } else {
            // Otherwise the use action waits for onRequestPermissionsResult, which reads
            // curPosition.
            VideoApi.requestRecordPermission(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager receives only a weak reference; the onDownloadStateListener field is what
        // keeps the listener reachable while the fragment exists.
        WeakReference<DownloadTasksManager.OnDownloadStateListener> weakReference = new WeakReference<>(onDownloadStateListener);
        DownloadTasksManager.getImpl().onCreate(weakReference);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the adapter and list references are null, so the adapter-guarded handlers
        // skip their updates.
        DownloadTasksManager.getImpl().onDestroy();
        clear();
    }

    /**
     * 清空对象
     */
    private void clear() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mListView != null) {
            mListView = null;
        }
    }

    /**
     * One listener is shared by all downloads; each task carries its row position under tag 1 and
     * its MusicBean under tag 2, both set in download().
     */
    private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        // Returns the MusicBean that download() stored under tag 2 of the task.
        private MusicBean checkCurrentHolder(final BaseDownloadTask task) {
            final int position = (int) task.getTag(1);
            return (MusicBean) task.getTag(2);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);

            final MusicBean musicBean = checkCurrentHolder(task);

            if (musicBean != null) {
                musicBean.setDownloadStatus(FileDownloadStatus.pending);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Log.e("shijian", "pending");
            }
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);

            final MusicBean musicBean = checkCurrentHolder(task);
            musicBean.setDownloadStatus(FileDownloadStatus.started);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (musicBean != null) {
                Log.e("shijian", "started");
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);

            final MusicBean musicBean = checkCurrentHolder(task);

            if (musicBean != null) {
                musicBean.setDownloadStatus(FileDownloadStatus.connected);
                musicBean.setLocalPath(task.getPath());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Log.e("shijian", "connected");
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            final MusicBean musicBean = checkCurrentHolder(task);

            if (musicBean != null) {
                // Example: 250000 of 1000000 bytes gives 25; integer division rounds down.
                final int percent = soFarBytes * 100 / totalBytes;
                musicBean.setDownloadStatus(FileDownloadStatus.progress, percent);
                // Progress events can come many times a second, so this refresh is throttled
                // instead of notifying on every event.
                listProgressNotifyDataSetChanged();
                Log.e("shijian", "progress");
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);

            MusicBean musicBean = checkCurrentHolder(task);

            if (musicBean != null) {
                musicBean.setDownloadStatus(FileDownloadStatus.error);
                // Error, pause and completion each remove the task by its id from
                // DownloadTasksManager.
                DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Log.e("shijian", "error");
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final MusicBean musicBean = checkCurrentHolder(task);

            if (musicBean != null) {
                musicBean.setDownloadStatus(FileDownloadStatus.paused);
                DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                Log.e("shijian", "paused");
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            final MusicBean musicBean = checkCurrentHolder(task);
            if (musicBean != null) {
                musicBean.setDownloadStatus(FileDownloadStatus.completed);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(musicBean.getLocalPath())) {
                    musicBean.setLocalPath(task.getPath());
                    musicApi.insertMusic(musicBean);
                }
                DownloadTasksManager.getImpl().removeTaskForViewHolder(task.getId());
            }
        }
    };

    /**
     * Time of the last progress-driven refresh; 0 means the first progress event always refreshes.
     */
    private long startTime = 0;


    private void listProgressNotifyDataSetChanged() {
        // Example: the last refresh at 600 ms and an event at 1500 ms give 900, which is not over
        // 1000, so the event is skipped; an event at 1700 ms refreshes.
        if (System.currentTimeMillis() - startTime > 1000) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Registered through a weak reference in onCreateView; this field keeps it reachable.
     */
    DownloadTasksManager.OnDownloadStateListener onDownloadStateListener = new DownloadTasksManager.OnDownloadStateListener() {
        @Override
        public void postNotifyDataChanged() {

        }
    };

    private void download(int position) {
        if (mAdapter != null) {
            final MusicBean musicBean = mAdapter.getItem(position);
            // A missing bean or an empty URL only shows a toast; no task is created and no
            // analytics event is sent.
            if (musicBean == null || StringUtil.isEmpt(musicBean.getUrl())) {
                ToastUitl.showShort(R.string.music_null);
                return;
            }
            // The task is added before the count check, so the count includes this download. With
            // four already counted it reaches 5 and starts; with five already counted it reaches 6
            // and is refused.
            final DownloadTasksManagerModel model = DownloadTasksManager.getImpl().addTask(musicBean.getUrl(), musicBean.getName());
            musicBean.setLocalPath(model.getPath());
            Log.e("shijian", "music:" + musicBean.toString());

            if (DownloadTasksManager.getImpl().getTaskCounts() <= 5) {
                BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                        .setPath(model.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);
                task.setTag(1, position);//设置绑定下载视图position
                task.setTag(2, musicBean);
                // The task is registered under the song's music id before it starts.
                DownloadTasksManager.getImpl().addTaskForViewHolder(musicBean.getMusic_id(), task);
                task.start();
            } else {
                ToastUitl.showLong("最多同时下载5首音乐");
            }
            // The download event is sent whether the task started or was refused by the limit.
            Map<String, String> map = new HashMap<>();
            map.put("music_id", String.valueOf(musicBean.getMusic_id()));
            AliStatisticsManager.getInstance().sendCustomEvent("选择音乐_下载", map);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The record permission request resumes the "use" action for curPosition once all
            // requested permissions are granted; a denial does nothing.
            case VideoApi.REQUEST_CODE_RECORD_PERMISSION:
                // Resumes the use action only when verifyPermissions accepts every grant result.
                boolean result = new PermissionCheckerHelper(getContext()).verifyPermissions(grantResults);
                if (result) {
                    if (mAdapter != null) {
                        mPresenter.clickUseMusic(mAdapter.getItem(curPosition));
                    }
                }
                break;
        }
    }

    /**
     * Used by the completed callback to record a downloaded song; it is set up with the fragment,
     * before any download can finish.
     */
    private MusicApi musicApi = new MusicApiImp();
}
