/*
 * Read-only switch, time value and page list; a missing list reads as a new empty list on each
 * call, so additions to it are lost.
 */
package com.galvivo.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Config "config.system.cache": cache time in seconds for the listed pages.
 */
public class PageCacheConfig {
    private boolean enabled;
    private long cacheTime;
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
