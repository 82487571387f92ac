/*
 * Called by the refresh layout once per accepted request for the next page.
 */
package com.lormevio.lib.uilib.refresh;

public interface UiLibRefreshOnLoadMoreListener {
    void onLoadMore();
}
