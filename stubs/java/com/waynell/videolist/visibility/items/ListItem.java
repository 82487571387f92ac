// Stand-in for waynell's video-list ListItem; not the vendor's code. An item the calculator can
// activate and deactivate.
package com.waynell.videolist.visibility.items;

import android.view.View;

public interface ListItem {
    void setActive(View newActiveView, int newActiveIndex);

    void deactivate(View currentView, int position);
}
