/*
 * Opens the event's video grid, passing "event" and the event id.
 */
package com.lormevio.youle.event.api;

import android.content.Context;

import com.lormevio.youle.event.bean.EventBean;
import com.lormevio.youle.video.view.VideoGridActivity;

public class EventApiImp implements EventApi {

    @Override
    public void startEventMainView(Context context, EventBean eventBean) {
        // A null event opens nothing.
        if (eventBean != null) {
            VideoGridActivity.start(context, "event", eventBean.getEventId());
        }
    }
}
