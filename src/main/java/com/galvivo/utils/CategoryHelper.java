/*
 * Holds one shared instance that keeps the category list taken from PreloadManager; the list stays
 * null until init runs.
 */
package com.galvivo.utils;

import com.galvivo.net.data.ConfigCateList;

public class CategoryHelper {
    private static final CategoryHelper INSTANCE = new CategoryHelper();
    private ConfigCateList cateList;

    public static CategoryHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        cateList = PreloadManager.INSTANCE.getCateList();
    }
}
