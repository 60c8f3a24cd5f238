package com.galvivo.utils.utils;

public class ColorUtils {
    private static int[] colors = new int[0];

    public static void setColors(int... newColors) {
        colors = newColors == null ? new int[0] : newColors.clone();
    }
}
