/*
 * Binds each MusicBean to a recycled row view and sends taps on the download, homepage and use
 * buttons to the listener with the row's position. The row at mSelected swaps its download button
 * for the use button; hideButton only records that position, so the rows change on their next
 * redraw. The download button's text comes from the bean's FileDownloader status, and a tap on it
 * is ignored while a download is pending, running or completed.
 */
package com.lormevio.youle.music.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lormevio.youle.R;
import com.lormevio.youle.music.bean.MusicBean;

import java.util.List;

/**
 * Rows of music with a download button that shows the download state. The row picked by
 * hideButton shows "use" in place of its download button.
 */
public class MusicChooseListAdapter extends BaseAdapter {

    public interface OnButtonClickListener {
        void onDownload(int position);

        void onHomepage(int position);

        void onUse(int position);
    }

    private final Context mContext;
    private final List<MusicBean> mDataList;
    private final OnButtonClickListener mListener;
    /**
     * -1 matches no row, so by default every row shows its download button.
     */
    private int mSelected = -1;

    public MusicChooseListAdapter(Context context, List<MusicBean> dataList, OnButtonClickListener listener) {
        mContext = context;
        // The list is held, not copied, so getCount always reads its current size and changes to
        // it show on the next redraw.
        mDataList = dataList;
        mListener = listener;
    }

    /** Hides the download button of this row and shows its "use" button. */
    public void hideButton(int position) {
        mSelected = position;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MusicBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_choose, parent, false);
        }
        MusicBean music = getItem(position);
        ((TextView) convertView.findViewById(R.id.music_name_tv)).setText(music.getName());
        ((TextView) convertView.findViewById(R.id.music_singer_tv)).setText(music.getSinger());
        TextView download = convertView.findViewById(R.id.music_download_tv);
        View use = convertView.findViewById(R.id.music_use_tv);
        // Both visibilities are set on every bind, because a recycled row may still carry the
        // other row's state.
        download.setVisibility(position == mSelected ? View.GONE : View.VISIBLE);
        use.setVisibility(position == mSelected ? View.VISIBLE : View.GONE);
        download.setText(downloadText(music));
        // The status is read when the row is bound, and the click handler uses that snapshot, so a
        // status change reaches the button only after the row is bound again.
        final int status = music.getDownloadStatus();
        download.setOnClickListener(v -> {
            // Only a music that is not downloading or downloaded starts a download.
            if (status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.error
                    || status == FileDownloadStatus.paused) {
                mListener.onDownload(position);
            }
        });
        convertView.findViewById(R.id.music_homepage_tv).setOnClickListener(v -> mListener.onHomepage(position));
        use.setOnClickListener(v -> mListener.onUse(position));
        return convertView;
    }

    private String downloadText(MusicBean music) {
        switch (music.getDownloadStatus()) {
            case FileDownloadStatus.pending:
                return mContext.getString(R.string.other_music_download_waiting);
            case FileDownloadStatus.started:
            case FileDownloadStatus.connected:
                return mContext.getString(R.string.other_music_download_connecting);
            case FileDownloadStatus.progress:
                // Shows the stored percent, so a progress of 42 becomes "42%".
                return music.getDownloadProgress() + "%";
            case FileDownloadStatus.error:
                return mContext.getString(R.string.other_music_download_retry);
            case FileDownloadStatus.paused:
                return mContext.getString(R.string.other_music_download_resume);
            case FileDownloadStatus.completed:
                return mContext.getString(R.string.other_music_downloaded);
            // Covers the unset default status and any code not listed above.
            default:
                return mContext.getString(R.string.other_music_download);
        }
    }
}
