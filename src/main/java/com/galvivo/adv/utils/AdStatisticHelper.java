/*
 * Keeps one process-wide ad statistics handler in a static field; each setHandler call replaces
 * the previous one.
 */
package com.galvivo.adv.utils;

import com.galvivo.utils.AdStatisticHandler;

public class AdStatisticHelper {
    private static AdStatisticHandler handler;

    public static void setHandler(AdStatisticHandler h) {
        handler = h;
    }
}
