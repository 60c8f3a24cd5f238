package com.galvivo.adv.views;

import android.app.Activity;

import com.galvivo.log.MaxLog;

/**
 * Ad dialog for a return to the foreground.
 */
public class AdvInoutDialog {

    public static void show(Activity activity) {
        MaxLog.a("AdvInoutDialog", "no in-out ad slot for " + activity.getClass().getSimpleName());
    }
}
