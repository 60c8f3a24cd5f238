package com.galvivo.adv.views;

import android.app.Activity;

import com.galvivo.log.MaxLog;

/**
 * Notification-bar ad. The ad SDK has no notification format, so nothing is posted.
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
