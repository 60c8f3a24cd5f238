/*
 * Eagerly created singleton reached through getInstance. It keeps no state, so the instance serves
 * only as a call target for show.
 */
package com.galvivo.adv.views;

import android.app.Activity;

/**
 * Notification-bar ad; the ad SDK has no such format, so nothing is posted.
 */
public class AdvNotificationHelper {
    private static final AdvNotificationHelper INSTANCE = new AdvNotificationHelper();

    public static AdvNotificationHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
    }
}
