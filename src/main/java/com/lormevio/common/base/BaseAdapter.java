package com.lormevio.common.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T; subclasses create and bind their holders of type VH.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder((VH) holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Shows list in place of the current items; the adapter then works on that list. */
    public void bindData(List<T> list) {
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /** Adds list after the current items; notifyAll redraws everything, else only the new rows. */
    public void appendData(List<T> list, boolean notifyAll) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(list);
        if (notifyAll) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public List<T> getData() {
        return dataList;
    }

    public T getItemData(int position) {
        return dataList.get(position);
    }
}
