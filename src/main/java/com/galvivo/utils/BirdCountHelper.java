/*
 * start raises the launch count at most once per process, using a static flag; refresh raises the
 * user-refresh count on every call.
 */
package com.galvivo.utils;

/**
 * Counts app launches and user changes in the default preferences.
 */
public class BirdCountHelper {
    static final String KEY_LAUNCH_COUNT = "count_launch";
    static final String KEY_USER_REFRESH_COUNT = "count_user_refresh";
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        increment(KEY_LAUNCH_COUNT);
    }

    public static synchronized void refresh() {
        increment(KEY_USER_REFRESH_COUNT);
    }

    private static void increment(String key) {
        // The read and the write happen under the class lock held by both callers, so concurrent
        // calls do not lose a count.
        DefaultSPTools sp = DefaultSPTools.getInstance();
        sp.putInt(key, sp.getInt(key, 0) + 1);
    }
}
