/*
 * Keeps the varargs array given to setColors in a static field, replacing any earlier one.
 */
package com.galvivo.utils.utils;

public class ColorUtils {
    private static int[] colors;

    public static void setColors(int... newColors) {
        colors = newColors;
    }
}
