/*
 * Binds a list of EffectData items to rows that show a cover, a name and a download state. Tapping
 * a row's download icon starts a download, and tapping a downloaded row selects it. The row's look
 * comes from the item's download percent: 0 means not downloaded, 1 to 99 means in progress, and
 * 100 means ready. One EffectDownloadListener receives every download callback and finds the item
 * from the task tag. For type 2 items it unpacks the archive on a background task. It marks an
 * item ready and writes it back to the EffectData table. It holds the adapter only weakly, so a
 * download that outlives the list still updates the item.
 */
package com.lormevio.youle.camera;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.common.utils.ZipUtil;
import com.lormevio.youle.R;
import com.lormevio.youle.camera.bean.EffectData;
import com.lormevio.youle.greendao.GreenDaoManager;
import com.lormevio.youle.greendao.gen.EffectDataDao;
import com.lansosdk.videoeditor.SDKDir;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * setDataSets must be called before the list is attached, since getItemCount and onBindViewHolder
 * read dataSets without a null check.
 */
public class VideoEffectListAdapter extends RecyclerView.Adapter<VideoEffectListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<EffectData> dataSets;
    private VideoEffectListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Shared by every download started from this adapter; each callback reads the item from the
     * task tag rather than from a row position.
     */
    private EffectDownloadListener effectDownloadListener;

    public VideoEffectListAdapter(Context context) {
        super();
        this.context = context;
        this.effectDownloadListener = new EffectDownloadListener(this);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a reused holder only changes
     * their contents.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView idIndexItemImage;
        TextView idIndexItemText;
        ImageView idIndexItemDownload;
        View idIndexItemMask;
        ProgressBar idIndexItemDownloadProgress;

        public MyViewHolder(View itemView) {
            super(itemView);
            idIndexItemImage = itemView.findViewById(R.id.id_index_item_image);
            idIndexItemText = itemView.findViewById(R.id.id_index_item_text);
            idIndexItemDownload = itemView.findViewById(R.id.id_index_item_download);
            idIndexItemDownloadProgress = itemView.findViewById(R.id.id_index_item_download_progress);
            idIndexItemMask = itemView.findViewById(R.id.id_index_item_mask);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public VideoEffectListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_filter_item, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final EffectData data = dataSets.get(position);

        // Items without a cover URL show a bundled drawable by resource id; otherwise Glide loads
        // the cover and shows ic_filter1 until it arrives.
        if (data.getCoverPic() == null) {
            holder.idIndexItemImage.setImageResource(data.getImageID());
        } else {
            Glide.with(context)
                    .load(data.getCoverPic())
                    .placeholder(R.drawable.ic_filter1)
                    .into(holder.idIndexItemImage);
        }
        holder.idIndexItemText.setText(data.getText());
        // Both click listeners are set again on every bind because holders are reused and each
        // closure captures this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getDownloadPercent() == 100) {
                    // The position is read from the holder at click time, because the bind-time
                    // position can be out of date after the list changes.
                    int pos=holder.getAdapterPosition();
                    // Requires setOnItemClickListener to have been called; the callback runs
                    // before the row is marked selected.
                    mOnItemClickListener.onItemClick(holder, pos);
                    select(pos);
                }
            }
        });
        holder.idIndexItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is saved in the resource folder under the item's asset name; a name
                // that resolves outside it, such as one containing "../", makes the tap do
                // nothing.
                String downloadPath = SDKDir.getResDir() + data.getAssertName();
                if (!isInsideDir(SDKDir.getResDir(), downloadPath)) {
                    return;
                }
                FileDownloader.setup(context);
                BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(data.getDownloadUrl());
                baseDownloadTask.setPath(downloadPath).setTag(data)
                        .setListener(effectDownloadListener).start();
                // Percent 1 puts the row into the in-progress state at once, so the refresh hides
                // the download icon before the first progress callback arrives.
                data.setDownloadPercent(1);
                notifyDataSetChanged();
            }
        });

        // The three row states follow from the percent: 0 shows the mask and download icon, 100
        // shows neither, and any value between shows the mask and a progress bar at that value.
        if (data.getDownloadPercent() == 0) {
            holder.idIndexItemMask.setVisibility(View.VISIBLE);
            holder.idIndexItemDownloadProgress.setVisibility(View.INVISIBLE);
            holder.idIndexItemDownload.setVisibility(View.VISIBLE);
        } else if (data.getDownloadPercent() == 100) {
            holder.idIndexItemMask.setVisibility(View.INVISIBLE);
            holder.idIndexItemDownloadProgress.setVisibility(View.INVISIBLE);
            holder.idIndexItemDownload.setVisibility(View.INVISIBLE);
        } else {
            holder.idIndexItemMask.setVisibility(View.VISIBLE);
            holder.idIndexItemDownloadProgress.setVisibility(View.VISIBLE);
            holder.idIndexItemDownloadProgress.setProgress(data.getDownloadPercent());
            holder.idIndexItemDownload.setVisibility(View.INVISIBLE);
        }

        // Set in both branches because a reused holder may still carry another item's selected
        // state.
        if (data.isSelected()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

    }

    public void setDataSets(ArrayList<EffectData> dataSets) {
        this.dataSets = dataSets;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first; for example,
     * dir /a/res and path /a/res/../x give /a/x, which is outside. The appended separator keeps a
     * sibling such as /a/res2 from counting as inside, and it also means the directory itself does
     * not count. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSets.size();
    }

    public EffectData getItem(int pos) {
        return dataSets.get(pos);
    }

    /**
     * Clears every item's flag before setting the one at pos, so at most one item is selected; the
     * full refresh then repaints every row.
     */
    private void select(int pos) {
        for (EffectData data : dataSets) {
            data.setSelected(false);
        }

        getItem(pos).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new row is shown at the next refresh.
     */
    public void addItem(EffectData data) {
        dataSets.add(data);
    }

    public VideoEffectListAdapter.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(VideoEffectListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Static so that it holds the adapter only through the weak reference.
     */
    public static class EffectDownloadListener extends FileDownloadSampleListener {

        private WeakReference<VideoEffectListAdapter> adapter;

        public EffectDownloadListener(VideoEffectListAdapter listAdapter) {
            this.adapter = new WeakReference<VideoEffectListAdapter>(listAdapter);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            EffectData data = (EffectData) task.getTag();
            // Kept between 1 and 99: never 0, the not-downloaded state, nor 100, the ready state,
            // which only updateDataAfterDownload sets; an unknown total gives 1. For example, 512
            // of 1024 bytes gives 51.
            data.setDownloadPercent(Math.max(1, Math.min(99, (int)(soFarBytes / (float)totalBytes * 100 + 1))));
            // Null once the adapter has been collected; the item itself is still updated.
            if (adapter.get() != null) {
                adapter.get().notifyDataSetChanged();
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            EffectData data = (EffectData) task.getTag();
            /*
             * 特效有两种，本地特效是资源文件，直接下载完成即可，镜像特效需要有一个解压缩动作
             */
            if (data.getType() == 1) {
                updateDataAfterDownload(data);
            } else if (data.getType() == 2) {
                // For type 2 items the asset name is the archive name, and the part before the
                // last dot names the target folder; for example, glow.zip unpacks into res/glow/.
                String zipName = data.getAssertName();
                String archive = "/sdcard/01youle/res/" + zipName;
                String fileName = zipName.substring(0, zipName.lastIndexOf('.'));
                String dest = "/sdcard/01youle/res/" + fileName + "/";
                // Both paths must resolve inside the resource folder; otherwise the completion is
                // dropped and the percent stays where the last progress callback left it.
                if (!isInsideDir("/sdcard/01youle/res/", archive)
                        || !isInsideDir("/sdcard/01youle/res/", dest)) {
                    return;
                }
                // From here on the item refers to the unpacked folder instead of the archive, and
                // updateDataAfterDownload writes this name to the table.
                data.setAssertName(fileName);
                File destDir = new File(dest);
                destDir.mkdir();
                // Unpacking runs off the main thread, and the item is marked ready only in
                // onPostExecute, after it succeeds.
                new UnzipTask(data).execute(archive, dest);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // Back to the not-downloaded state, so the row offers the download again.
            EffectData data = (EffectData) task.getTag();
            data.setDownloadPercent(0);
            if (adapter.get() != null) {
                adapter.get().notifyDataSetChanged();
            }
        }

        /**
         * Marks the item ready. If the table already has a row with the same effect id, it copies
         * that row's key onto the item and updates the row with the item's fields. An effect
         * without a row is not inserted.
         */
        private void updateDataAfterDownload(EffectData data) {
            data.setDownloadPercent(100);
            /* 下载成功之后，写入数据表中 */
            EffectDataDao effectDataDao = GreenDaoManager.getInstance().getSession().getEffectDataDao();
            List<EffectData> list = effectDataDao
                    .queryBuilder()
                    .where(EffectDataDao.Properties.EffectId.eq(data.getEffectId()))
                    .list();
            if (list.size() != 0) {
                data.setIdKey(list.get(0).getIdKey());
                effectDataDao.update(data);
            }
            if (adapter.get() != null) {
                adapter.get().notifyDataSetChanged();
            }
        }

        /**
         * Inner class so that onPostExecute can reach the listener's updateDataAfterDownload; its
         * arguments are the archive path followed by the target folder.
         */
        private class UnzipTask extends AsyncTask<String, Integer, Boolean> {

            private EffectData data;

            UnzipTask(EffectData data) {
                this.data = data;
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // Every entry name is checked before anything is written, so an archive with an
                // entry that would land outside dest is not unpacked at all, and this task does
                // not mark the item ready.
                if (!entriesStayInside(strings[0], strings[1])) {
                    return false;
                }
                ZipUtil.unzip(strings[0], strings[1]);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    updateDataAfterDownload(data);
                }
            }

            /**
             * Resolves each entry name against dest and tests it with isInsideDir; for example,
             * "a/b.png" passes and "../b.png" fails. An unreadable archive counts as failing, and
             * the finally block closes the file on every path, including the early return.
             */
            private boolean entriesStayInside(String archive, String dest) {
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(archive);
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (!isInsideDir(dest, new File(dest, entry.getName()).getPath())) {
                            return false;
                        }
                    }
                    return true;
                } catch (IOException e) {
                    return false;
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

}
