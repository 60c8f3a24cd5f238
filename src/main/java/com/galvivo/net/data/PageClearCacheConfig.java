/*
 * Switch plus a page list; a missing list reads as a fresh empty list on each call, so adding to
 * it keeps nothing.
 */
package com.galvivo.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Config "config.system.clearCache": pages whose next load must bypass the cache.
 */
public class PageClearCacheConfig {
    private boolean enabled;
    private List<String> cacheItem;

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getCacheItem() {
        return cacheItem == null ? new ArrayList<String>() : cacheItem;
    }
}
