/*
 * Writes debug-level logs, under the fixed tag "DLog" or under a tag the caller gives.
 */
package com.galvivo.utils.debug;

import android.util.Log;

public class DLog {
    private static final String TAG = "DLog";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }
}
