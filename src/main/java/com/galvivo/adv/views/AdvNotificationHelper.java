package com.galvivo.adv.views;

import android.app.Activity;

import com.galvivo.log.MaxLog;

/**
 * Notification-bar ad.
 */
public class AdvNotificationHelper {
    private static final AdvNotificationHelper INSTANCE = new AdvNotificationHelper();

    public static AdvNotificationHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        MaxLog.a("AdvNotificationHelper", "no notification ad");
    }
}
