// Stand-in for waynell's video-list RecyclerViewItemPositionGetter; not the vendor's code. Tells
// the calculator which adapter positions are laid out and where their views are.
package com.waynell.videolist.visibility.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter {
    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    public int getFirstVisiblePosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    public View getViewByPosition(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    public int getHeight() {
        return mRecyclerView.getHeight();
    }
}
