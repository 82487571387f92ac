package com.lormevio.youle.common.aliStatistics;

import java.util.Map;

/**
 * Stand-in for the app's wrapper of Ali's statistics service (not served here); not the vendor's
 * code. Sends nothing.
 */
public class AliStatisticsManager {

    private static final AliStatisticsManager INSTANCE = new AliStatisticsManager();

    public static AliStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void sendCustomEvent(String eventName, Map<String, String> properties) {
    }

    public void updatePageProperties(Map<String, String> properties) {
    }
}
