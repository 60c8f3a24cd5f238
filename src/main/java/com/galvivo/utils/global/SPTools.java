package com.galvivo.utils.global;

/**
 * Small per-drama flags kept in the app's key-value store.
 */
public class SPTools {
    public static void markDramaLoaded(int dramaId, boolean loaded) {
        MMKVTools.getInstance().putString("drama_loaded_" + dramaId, String.valueOf(loaded));
    }
}
