package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

/**
 * Screen sizes.
 */
public class ScreenUtils {
    /**
     * Screen width in px.
     */
    public static int b() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
