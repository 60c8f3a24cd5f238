package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Config "config.system.clearCache": pages whose next load must bypass the cache.
 */
public class PageClearCacheConfig {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("cacheItem")
    private List<String> cacheItem;

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getCacheItem() {
        return cacheItem == null ? new ArrayList<String>() : cacheItem;
    }
}
