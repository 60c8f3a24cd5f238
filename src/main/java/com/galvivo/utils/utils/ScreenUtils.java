package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

/**
 * Screen sizes.
 */
public class ScreenUtils {
    public static int b() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
