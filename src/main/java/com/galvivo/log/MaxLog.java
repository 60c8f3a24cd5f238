package com.galvivo.log;

import android.util.Log;

/**
 * App logger:
 */
public class MaxLog {
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void a(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void b(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
