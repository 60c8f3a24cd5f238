/*
 * Builds the player's resume and skip-intro tip texts, with formatTime turning milliseconds into a
 * clock string.
 */
package com.galvivo.utils.utils;

import java.util.Locale;

public class StringUtils {

    public static String formatResumeTip(int positionMs) {
        return "上次观看到 " + formatTime(positionMs) + "，已为您续播";
    }

    public static String formatSkipHeadTip(int skipHeadMs) {
        return "已为您跳过片头 " + formatTime(skipHeadMs);
    }

    static String formatTime(int ms) {
        // Milliseconds are truncated to whole seconds and negatives clamp to 0; for example
        // 3725000 gives 1 h 2 m 5 s, printed as 1:02:05, while 65000 has no hours and prints
        // 01:05.
        int total = Math.max(0, ms / 1000);
        int h = total / 3600;
        int m = total / 60 % 60;
        int s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
