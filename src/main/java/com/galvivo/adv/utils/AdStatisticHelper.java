package com.galvivo.adv.utils;

import com.galvivo.utils.AdStatisticHandler;

/**
 * Holds the handler the app supplies for ad statistics.
 */
public class AdStatisticHelper {
    private static AdStatisticHandler handler;

    public static void setHandler(AdStatisticHandler h) {
        handler = h;
    }
}
