package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Config "config.system.cache": cache time in seconds for the listed pages
 * (index, rankList, search, relateViedo).
 */
public class PageCacheConfig {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("cacheTime")
    private long cacheTime;
    @SerializedName("cacheItem")
    private List<String> cacheItem;

    public boolean isEnabled() {
        return enabled;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public List<String> getCacheItem() {
        return cacheItem == null ? new ArrayList<String>() : cacheItem;
    }
}
