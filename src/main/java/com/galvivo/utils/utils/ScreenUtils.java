/*
 * Returns the display width in pixels from the application context's display metrics.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class ScreenUtils {
    public static int getScreenWidth() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
