/*
 * Logs each analytics event under the tag Statistics through one shared instance.
 */
package com.galvivo.statistic;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Analytics sink: each event is logged with its params.
 */
public class Statistics {
    public static final String TAG = "Statistics";
    private static final Statistics INSTANCE = new Statistics();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, Map<String, String> params) {
        // Copying into a TreeMap sorts the keys, so {b=2, a=1} logs as "{a=1, b=2}"; null params
        // log as "{}".
        Map<String, String> sorted = params == null ? new TreeMap<>() : new TreeMap<>(params);
        Log.i(TAG, eventId + " " + sorted);
    }
}
