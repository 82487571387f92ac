// Stand-in for waynell's video-list SingleListViewItemActiveCalculator; not the vendor's code.
// Keeps exactly one item active: when scrolling settles it picks the laid-out item with the
// largest visible share, deactivates the previous one and activates it.
package com.waynell.videolist.visibility.calculator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsProvider;
import com.waynell.videolist.visibility.scroll.RecyclerViewItemPositionGetter;

public class SingleListViewItemActiveCalculator {
    private final ItemsProvider mProvider;
    private final RecyclerViewItemPositionGetter mPositionGetter;
    private int mActivePosition = -1;
    private View mActiveView;
    private ListItem mActiveItem;

    public SingleListViewItemActiveCalculator(ItemsProvider provider, RecyclerViewItemPositionGetter positionGetter) {
        mProvider = provider;
        mPositionGetter = positionGetter;
    }

    /** Scroll callbacks while idle (layout passes, scrollToPosition) also settle the active item. */
    public void onScrolled(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStateIdle();
        }
    }

    public void onScrollStateIdle() {
        int first = mPositionGetter.getFirstVisiblePosition();
        int last = mPositionGetter.getLastVisiblePosition();
        if (first < 0 || mProvider.listItemSize() == 0) return;
        int best = -1;
        int bestVisible = -1;
        int height = mPositionGetter.getHeight();
        for (int i = first; i <= last; i++) {
            View view = mPositionGetter.getViewByPosition(i);
            if (view == null) continue;
            int visible = Math.min(view.getBottom(), height) - Math.max(view.getTop(), 0);
            if (visible > bestVisible) {
                bestVisible = visible;
                best = i;
            }
        }
        if (best < 0) return;
        View view = mPositionGetter.getViewByPosition(best);
        if (best == mActivePosition && view == mActiveView) return;
        if (mActiveItem != null) mActiveItem.deactivate(mActiveView, mActivePosition);
        ListItem item = mProvider.getListItem(best);
        mActivePosition = best;
        mActiveView = view;
        mActiveItem = item;
        if (item != null) item.setActive(view, best);
    }
}
