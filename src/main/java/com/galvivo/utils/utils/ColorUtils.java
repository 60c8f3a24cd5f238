package com.galvivo.utils.utils;

/**
 * The app's background colours, chosen at start from the dark-mode flag.
 */
public class ColorUtils {
    private static int[] colors = new int[0];

    public static void setColors(int... newColors) {
        colors = newColors == null ? new int[0] : newColors.clone();
    }
}
