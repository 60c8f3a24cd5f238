/*
 * Records whether a drama has loaded, as the text "true" or "false", under "drama_loaded_" plus
 * its id.
 */
package com.galvivo.utils.global;

public class SPTools {
    public static void markDramaLoaded(int dramaId, boolean loaded) {
        MMKVTools.getInstance().putString("drama_loaded_" + dramaId, String.valueOf(loaded));
    }
}
