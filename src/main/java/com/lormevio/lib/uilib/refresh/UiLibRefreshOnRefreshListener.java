/*
 * Called by the refresh layout when a released pull has passed the trigger.
 */
package com.lormevio.lib.uilib.refresh;

public interface UiLibRefreshOnRefreshListener {
    void onRefresh();
}
