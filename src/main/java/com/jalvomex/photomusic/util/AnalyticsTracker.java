package com.jalvomex.photomusic.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the app's state values and event outcomes; nothing is sent anywhere.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Records the outcome of an event, e.g. MUSIC 1 for a cut song, 0 for a failed one.
     */
    public void track(String event, Object value) {
        put(event, value);
    }
}
