/*
 * Reads the current resource configuration to answer whether night mode is on, whether the screen
 * is tablet-sized, and how many grid columns to use.
 */
package com.galvivo.utils;

import android.content.res.Configuration;

public class DeviceCompatHelper {
    private static final DeviceCompatHelper INSTANCE = new DeviceCompatHelper();

    public static DeviceCompatHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isDarkMode() {
        Configuration config = GlobalApp.getContext().getResources().getConfiguration();
        // Only the night bits of uiMode are compared, so other uiMode bits do not change the
        // result.
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isTablet() {
        // A smallest width of 600dp or more counts as a tablet, whatever the orientation.
        return GlobalApp.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public int getColumnCount(int phoneCount) {
        // A phone count of 2 gives 4 columns on a tablet and 2 on a phone.
        return isTablet() ? phoneCount * 2 : phoneCount;
    }
}
