/*
 * Binds the fragment's refresh layout and list view by id when it is constructed with the fragment
 * and its root view, and throws if a view is missing or has the wrong type; unbind() nulls both
 * fields and drops the target.
 */
package com.lormevio.youle.music.view;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.lib.uilib.refresh.UiLibRefreshLayout;
import com.lormevio.youle.R;

/**
 * Fills the fragment's bound view fields. unbind() clears them.
 */
public class MusicChooseListFrgment_ViewBinding implements Unbinder {
    private MusicChooseListFrgment target;

    @UiThread
    public MusicChooseListFrgment_ViewBinding(MusicChooseListFrgment target, View source) {
        this.target = target;

        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", UiLibRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicChooseListFrgment target = this.target;
        // A second unbind() throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefresh = null;
        target.mListView = null;
    }
}
