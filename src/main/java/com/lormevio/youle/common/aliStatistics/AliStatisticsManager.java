package com.lormevio.youle.common.aliStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's wrapper of Ali's statistics service (not served here); not the vendor's
 * code. Sends nothing: custom events are recorded in order and page properties are kept.
 */
public class AliStatisticsManager {

    private static final AliStatisticsManager INSTANCE = new AliStatisticsManager();

    /** Custom event names, oldest first. */
    public final List<String> mEvents = new ArrayList<>();
    public final Map<String, String> mPageProperties = new HashMap<>();

    public static AliStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void sendCustomEvent(String eventName, Map<String, String> properties) {
        mEvents.add(eventName);
    }

    public void updatePageProperties(Map<String, String> properties) {
        mPageProperties.putAll(properties);
    }
}
