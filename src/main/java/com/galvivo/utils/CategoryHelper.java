package com.galvivo.utils;

import com.galvivo.net.data.ConfigCateList;

/**
 * Holds the home category list that PreloadManager keeps;
 */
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
