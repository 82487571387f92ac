package com.lormevio.youle.event.api;

import android.content.Context;

import com.lormevio.youle.event.bean.EventBean;

public interface EventApi {

    /** Opens the page of the videos made for this event. */
    void startEventMainView(Context context, EventBean eventBean);
}
