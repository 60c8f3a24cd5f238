/*
 * Holds the last battery percentage, worked out from the ACTION_BATTERY_CHANGED intents that
 * ScreenLockService passes in.
 */
package com.galvivo.third.screen_lock;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery level, kept current by ScreenLockService.
 */
public class ScreenLockHelper {
    /**
     * Stays at 100 until the first battery intent arrives.
     */
    public static int batteryLevel = 100;

    static void updateBattery(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // This is an integer percent of the scale, so level 45 on scale 50 gives 90; a missing
            // level or a zero scale leaves the old value.
            batteryLevel = level * 100 / scale;
        }
    }
}
