/*
 * Static, stateless hook that callers can invoke on any activity without setup.
 */
package com.galvivo.adv.views;

import android.app.Activity;

/**
 * Ad dialog for a return to the foreground; the app has no ad unit for it, so nothing is shown.
 */
public class AdvInoutDialog {

    public static void show(Activity activity) {
    }
}
